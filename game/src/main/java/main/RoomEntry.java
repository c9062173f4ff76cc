package main;

/**
 * A room of the room list, or a category's header row (number -1).
 */
public final class RoomEntry
{
	/**
	 * All fields are bytes, so each value lies between -128 and 127.
	 */
	public byte number, status, players, category;

	public RoomEntry(byte number, byte status, byte players, byte category)
	{
		this.number = number;
		this.status = status;
		this.players = players;
		this.category = category;
	}
}

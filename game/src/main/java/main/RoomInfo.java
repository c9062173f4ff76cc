package main;

/**
 * A place of the entry menu. Id -1: no place in the game; then its link opens, or its request shows.
 */
public final class RoomInfo
{
	public int id;
	/**
	 * A null or empty link both count as no link when the place is entered.
	 */
	public String name, link, target, content;
}

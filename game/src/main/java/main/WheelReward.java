package main;

// One reward of a spin has type 1 an item, 2 xu, 3 xp or 4 lượng; x and y are where the wheel
// shows it.
public final class WheelReward
{
	public byte type;
	/**
	 * itemId matters for type 1; the amounts belong to the other types.
	 */
	public short itemId;
	public int coins, exp, gold;
	public String label;
	public int x, y;
}

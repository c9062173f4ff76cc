package main;

// one reward of a spin: type 1 an item, 2 xu, 3 xp, 4 lượng; x and y where the wheel shows it
public final class WheelReward
{
	public byte type;
	public short itemId;
	public int coins, exp, gold;
	public String label;
	public int x, y;
}

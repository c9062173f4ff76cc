package main;

public class Player extends Actor
{
	// the purse: [0] xu, [2] lượng
	public int[] currencies = new int[3];

	public final void setCoins(int xu)
	{
		currencies[0] = xu;
	}
}

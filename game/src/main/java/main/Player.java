package main;

public class Player extends Actor
{
	// The purse holds [0] xu and [2] lượng.
	public int[] currencies = new int[3];
	public int exp;

	/**
	 * Overwrites slot 0 only; the other purse slots are untouched.
	 */
	public final void setCoins(int coins)
	{
		currencies[0] = coins;
	}

	public final void setExp(int exp)
	{
		this.exp = exp;
	}
}

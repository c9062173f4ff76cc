package main;

/**
 * A seat's player: its label shows the name and purse.
 */
public class SeatPlayer extends Player
{
	public String label = "";
	public boolean ready;
	private int money;

	public final void setScore(int score)
	{
		this.score = score;
	}

	public final int getMoney()
	{
		return money;
	}

	public final void setMoney(int money)
	{
		this.money = money;
		// label is rebuilt only here, so set the name before the money.
		label = name + " " + money;
	}
}

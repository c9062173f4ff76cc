package main;

public class Player extends Actor
{
	// the purse: [0] xu, [2] lượng
	public int[] currencies = new int[3];
}

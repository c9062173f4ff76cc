package main;

import javax.microedition.lcdui.Graphics;

public class Command2
{
	public String label;
	public Action action;

	public Command2(String label, Action action)
	{
		this.label = label;
		this.action = action;
	}

	// its icon in a panel, centred at x, y; none by default
	public void paint(Graphics g, int x, int y)
	{
	}
}

package main;

import javax.microedition.lcdui.Graphics;

/**
 * A label and the action run when it is chosen; subclasses may paint an icon.
 */
public class MenuCommand
{
	public String label;
	public Action action;

	public MenuCommand(String label, Action action)
	{
		this.label = label;
		this.action = action;
	}

	// Paints its icon in a panel, centred at x, y; there is none by default.
	public void paint(Graphics g, int x, int y)
	{
	}
}

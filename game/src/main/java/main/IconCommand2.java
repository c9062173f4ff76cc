package main;

import javax.microedition.lcdui.Graphics;

final class IconCommand2 extends Command2
{
	private final SpriteEntity icon;

	IconCommand2(GameScreen screen, String strLabel, Action action, SpriteEntity image)
	{
		super(strLabel, action);
		icon = image;
	}

	public final void paint(Graphics g, int x, int y)
	{
		icon.drawLayered(g, x, y, 0, 3);
	}
}

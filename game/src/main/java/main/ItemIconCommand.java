/*
 * Menu command whose paint draws its SpriteEntity with drawLayered at the given position.
 */
package main;

import javax.microedition.lcdui.Graphics;

final class ItemIconCommand extends MenuCommand
{
	private final SpriteEntity icon;

	ItemIconCommand(GameScreen screen, String strLabel, Action action, SpriteEntity image)
	{
		super(strLabel, action);
		icon = image;
	}

	public final void paint(Graphics g, int x, int y)
	{
		icon.drawLayered(g, x, y, 0, 3);
	}
}

package main;

import javax.microedition.lcdui.Graphics;

// A thing on the ground is drawn by depth with the animals.
public abstract class SpriteObject extends Entity
{
	public abstract void paint(Graphics g);

	/**
	 * This is final, so subclasses change drawing only through paint.
	 */
	public final void draw(Graphics g)
	{
		paint(g);
	}
}

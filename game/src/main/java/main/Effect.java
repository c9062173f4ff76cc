package main;

import javax.microedition.lcdui.Graphics;

// An effect is an animation kept above its actor.
public abstract class Effect
{
	public abstract void draw(Graphics g);

	public abstract void moveTo(int x, int y);

	public abstract boolean isFinished();
}

package main;

import javax.microedition.lcdui.Graphics;

public class Entity
{
	public int x, y;
	public byte moveType;
	// Kind 2 is an animal and 7 one in the water.
	public byte kind;
	// The height of a frame is taken from the first frame drawn.
	public short height;

	// Draws by the bottom centre, in world units times the scale.
	public void draw(Graphics g)
	{
	}
}

package main;

import javax.microedition.lcdui.Graphics;

public class Entity
{
	public int x, y;
	public byte moveType;
	// 2 an animal, 7 one in the water
	public byte kind;
	// a frame's height, from the first drawn
	public short height;

	// by its bottom centre, in world units times the scale
	public void draw(Graphics g)
	{
	}
}

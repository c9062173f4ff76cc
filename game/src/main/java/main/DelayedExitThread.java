package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// a strip of equal frames, row by row, from the open pack
public final class DelayedExitThread
{
	private Image image;
	public int width, height;

	public static DelayedExitThread load(String name, int w, int h)
	{
		DelayedExitThread s = new DelayedExitThread();
		s.image = ResourceLoader.getImage(name);
		s.width = w;
		s.height = h;
		return s;
	}

	public final void drawFrame(int f, int x, int y, int transform, int anchor, Graphics g)
	{
		int cols = image.getWidth() / width;
		g.drawRegion(image, f % cols * width, f / cols * height, width, height, transform, x, y, anchor);
	}
}

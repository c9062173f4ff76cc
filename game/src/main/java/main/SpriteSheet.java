package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite strip: frames of one size side by side in one image.
 */
public final class SpriteSheet
{
	public int width, height;
	private Image image;

	// Loads the strip from the open ResourceLoader pack.
	public static SpriteSheet load(String name, int w, int h)
	{
		SpriteSheet strip = new SpriteSheet();
		// ResourceLoader must already be open, as TableScreen's static block opens it before
		// loading.
		strip.image = ResourceLoader.getImage(name);
		strip.width = w;
		strip.height = h;
		return strip;
	}

	public final void drawFrame(int f, int x, int y, int transform, int anchor, Graphics g)
	{
		// Frames run left to right, then wrap to the next row. For example, width 10 in a 40-wide
		// image gives 4 columns, so frame 5 is read from (10, height).
		int columns = image.getWidth() / width;
		g.drawRegion(image, f % columns * width, f / columns * height, width, height, transform, x, y, anchor);
	}

	// Draws frame f by its top left.
	public final void draw(int f, int x, int y, int transform, Graphics g)
	{
		drawFrame(f, x, y, transform, Graphics.TOP | Graphics.LEFT, g);
	}
}

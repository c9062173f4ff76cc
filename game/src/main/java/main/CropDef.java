package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A crop has its times in hours and a strip of eight pictures, 0 to 6 growing and 7 the
// preview.
public final class CropDef
{
	public int id, growMinutes, harvestMinutes;

	public final void draw(Graphics g, int frame, int x, int y, int anchor)
	{
		Image strip = ImageCache.load("/farm.av/c" + id);
		// A missing strip draws nothing.
		if (strip != null)
		{
			// Each of the eight frames is an eighth of the strip; a 192-pixel strip gives 24-pixel
			// frames.
			int w = strip.getWidth() / 8;
			g.drawRegion(strip, frame * w, 0, w, strip.getHeight(), 0, x, y, anchor);
		}
	}
}

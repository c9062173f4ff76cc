package main;

import javax.microedition.lcdui.Graphics;

// An item is food or a thing lying in a pen.
public final class Item extends Entity
{
	// Type is its icon; status 0 means free.
	public byte type, status;

	public final void draw(Graphics g)
	{
		// Positions are in scale-1 units and are multiplied by scale; the item stands on its
		// point, bottom-centred.
		ImageCache.getItem(type).drawLayered(g, x * DisplayInfo.scale, y * DisplayInfo.scale, 0, Graphics.BOTTOM | Graphics.HCENTER);
	}
}

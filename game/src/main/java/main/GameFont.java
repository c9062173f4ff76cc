/*
 * Wraps a plain proportional system font of one size and one colour, measuring text and drawing it
 * anchored at its top edge.
 */
package main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameFont
{
	private Font font;
	private int color;
	// A dark shadow keeps light text readable on light ground.
	public boolean shadow;

	public GameFont(int size, int color)
	{
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, size);
		this.color = color;
	}

	public final int getHeight()
	{
		return font.getHeight();
	}

	public final int stringWidth(String s)
	{
		return font.stringWidth(s);
	}

	// Align is 0 left, 1 right or 2 centre.
	public final void drawString(Graphics g, String s, int x, int y, int align)
	{
		// Any align value other than 0 or 1 centres the text on x, not only 2.
		int anchor = Graphics.TOP | (align == 0 ? Graphics.LEFT : align == 1 ? Graphics.RIGHT : Graphics.HCENTER);
		g.setFont(font);
		if (shadow)
		{
			// The shadow goes down first, one pixel down and right, so the coloured text is
			// painted over it.
			g.setColor(0);
			g.drawString(s, x + 1, y + 1, anchor);
		}
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}
}

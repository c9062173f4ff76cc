package main;

import javax.microedition.lcdui.Graphics;

/**
 * The titled panel screens paint their content in.
 */
public final class ListLayout
{
	private static ListLayout instance;
	public static int headerHeight;
	public int x, y, width, height;
	private String title;

	public static ListLayout getInstance()
	{
		if (instance == null)
			instance = new ListLayout();
		return instance;
	}

	public static void fillRect(int x, int y, int w, int h, int rgb, Graphics g)
	{
		g.setColor(rgb);
		g.fillRect(x, y, w, h);
	}

	public static void paintHighlight(Graphics g, int x, int y, int w, int h)
	{
		fillRect(x, y, w, h, 0x80a0d0, g);
		fillRect(x + 1, y + 1, w - 2, h - 2, 0x3868a0, g);
	}

	// centred above the command bar
	public final void setup(String title, int w, int h, int tabs)
	{
		this.title = title;
		width = w;
		height = h;
		x = (GameCanvas.screenWidth - w) >> 1;
		y = (GameCanvas.screenHeight - h) >> 1;
	}

	public final void paint(Graphics g)
	{
		fillRect(x, y, width, height, 0x80a0d0, g);
		fillRect(x + 1, y + headerHeight, width - 2, height - headerHeight - 1, 0x203858, g);
		fillRect(x + 1, y + 1, width - 2, headerHeight - 1, 0x3868a0, g);
		GameCanvas.font.drawString(g, title, x + (width >> 1), y + 3, 2);
	}
}

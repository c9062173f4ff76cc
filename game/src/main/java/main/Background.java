package main;

import javax.microedition.lcdui.Graphics;

public final class Background
{
	// Paints dark blue, lighter towards the bottom.
	public final void paint(Graphics g)
	{
		GameCanvas.resetClip(g);
		// Each 4-pixel band adds y * 48 / height to the green byte, so halfway down it adds 24.
		for (int y = 0; y < GameCanvas.height; y += 4)
			ListLayout.fillRect(0, y, GameCanvas.screenWidth, 4, 0x102040 + (y * 48 / GameCanvas.height << 8), g);
	}
}

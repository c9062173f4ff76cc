package main;

import javax.microedition.lcdui.Graphics;

public abstract class GameScreen2 extends UiScreen
{
	public static int commandBarHeight;

	// what a screen shows under an overlay such as the lucky wheel
	public void paintContent(Graphics g)
	{
		paint(g);
	}
}

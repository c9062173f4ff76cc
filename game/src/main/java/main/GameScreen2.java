package main;

import javax.microedition.lcdui.Graphics;

public abstract class GameScreen2 extends UiScreen
{
	public static int commandBarHeight;
	// the row the screen's menu opens on
	public int menuIndex;

	// what overlays such as the chat show behind them
	public void paintBackground(Graphics g)
	{
		GameCanvas.background.paint(g);
	}
}

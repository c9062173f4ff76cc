package main;

public abstract class GameScreen2 extends UiScreen
{
	public static int commandBarHeight;
}

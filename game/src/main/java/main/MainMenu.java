package main;

import javax.microedition.lcdui.Graphics;

/**
 * The menu after login: the player and purse.
 */
public final class MainMenu extends GameScreen2
{
	private static MainMenu instance;

	public static MainMenu getInstance()
	{
		if (instance == null)
			instance = new MainMenu();
		return instance;
	}

	private MainMenu()
	{
		leftCommand = new Command2("Chat", new OpenChatAction());
		rightCommand = new Command2("Thoát", new LogoutAction(ExitTask.getInstance().loginScreen));
	}

	public final void show()
	{
		super.show();
		ListLayout.getInstance().setup(GameMidlet.localPlayer.name, GameCanvas.screenWidth - 8, GameCanvas.screenHeight - 8, 1);
	}

	public final void paint(Graphics g)
	{
		ListLayout panel = ListLayout.getInstance();
		Player player = GameMidlet.localPlayer;
		GameCanvas.background.paint(g);
		panel.paint(g);
		GameCanvas.font.drawString(g, player.currencies[0] + " xu  " + player.currencies[2] + " lượng", panel.x + 6, panel.y + ListLayout.headerHeight + 4, 0);
		super.paint(g);
	}
}

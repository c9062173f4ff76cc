/*
 * Shows, after login, the player's name, two currency counts and experience. Its left Menu command
 * is the screen itself, and running it opens the canvas's pop-up menu over the entries. show marks
 * the main menu as the place the game came from.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The menu after login: the player and purse.
 */
public final class MainMenu extends ListScreen implements Action
{
	private static MainMenu instance;
	public Vector entries = new Vector();

	public static MainMenu getInstance()
	{
		if (instance == null)
			instance = new MainMenu();
		return instance;
	}

	private MainMenu()
	{
		// The exit command keeps the login screen as it stands when this singleton is first made.
		rightCommand = new MenuCommand("Thoát", new LogoutAction(LoginFlow.getInstance().loginScreen));
		leftCommand = new MenuCommand("Menu", this);
		// The pop-up menu lists the entries in this order and opens on the first.
		entries.addElement(new MenuCommand("Phòng bài", new UpdateAction(null)));
		entries.addElement(new MenuCommand("Chat", new OpenChatAction()));
		entries.addElement(new MenuCommand("Vòng quay", new OpenWheelAction(this)));
		entries.addElement(new MenuCommand("Nông trại", new ShowOwnFarmAction(this)));
		entries.addElement(Options.getInstance().optionsCommand);
		entries.addElement(new MenuCommand("Khu vui chơi", new RequestEntriesAction(null)));
	}

	// Back from a place, the server answers request 9 with the menu.
	public static void display()
	{
		RequestSender.getInstance().sendRequest(9);
	}

	public final void execute()
	{
		GameCanvas.menu.show(entries, 0);
	}

	public final void show()
	{
		super.show();
		Globals.state = 0;
		ListLayout.getInstance().setup(GameMidlet.localPlayer.name, GameCanvas.screenWidth - 8, GameCanvas.screenHeight - 8, 1);
		// The player stands mid-screen here, for what floats up over them.
		GameMidlet.localPlayer.setPosition(GameCanvas.screenWidth / 2 / DisplayInfo.scale, GameCanvas.midY / DisplayInfo.scale + 50);
	}

	public final void paint(Graphics g)
	{
		ListLayout panel = ListLayout.getInstance();
		Player player = GameMidlet.localPlayer;
		GameCanvas.background.paint(g);
		panel.paint(g);
		// Currencies 0 and 2 are shown; slot 1 is not.
		GameCanvas.font.drawString(g, player.currencies[0] + " xu  " + player.currencies[2] + " lượng", panel.x + 6, panel.y + ListLayout.headerHeight + 4, 0);
		GameCanvas.font.drawString(g, player.exp + " xp", panel.x + 6, panel.y + ListLayout.headerHeight + GameCanvas.font.getHeight() + 6, 0);
		super.paint(g);
	}
}

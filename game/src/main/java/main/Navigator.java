package main;

import javax.microedition.lcdui.Graphics;

/**
 * The navigator a game may come from (Globals.state 10): a page, the entry menu from its Menu.
 */
public final class Navigator extends ListScreen
{
	private static Navigator instance;
	int page;

	public static Navigator getInstance()
	{
		if (instance == null)
			instance = new Navigator();
		return instance;
	}

	private Navigator()
	{
		leftCommand = new MenuCommand("Menu", new RequestEntriesAction(null));
		rightCommand = new MenuCommand("Về", new ShowMenuAction(Options.getInstance()));
	}

	// Opens a page with its row selected (-1: none).
	public final void open(int page, int selected)
	{
		// State 10 marks the navigator as where a game came from.
		Globals.state = 10;
		this.page = page;
		selectedIndex = selected;
		GameCanvas.hideWaiting();
		show();
	}

	public final void show()
	{
		super.show();
		// Runs after super.show(). The layout is titled "Trang" plus the page and inset 8 pixels
		// from the screen edges.
		ListLayout.getInstance().setup("Trang " + page, GameCanvas.screenWidth - 8, GameCanvas.screenHeight - 8, 1);
	}

	public final void paint(Graphics g)
	{
		// Background first, then the list, then the base class on top.
		GameCanvas.background.paint(g);
		ListLayout.getInstance().paint(g);
		super.paint(g);
	}
}

/*
 * A singleton list screen of the Options entries: open() remembers the screen beneath, the rows
 * and labels come from the options vector, and "Chọn" runs the selected entry's action.
 */
package main;

import javax.microedition.lcdui.Graphics;

/**
 * The options that Options offers, over the screen they were opened from.
 */
public final class OptionsScreen extends ListScreen implements Action
{
	private static OptionsScreen instance;
	public ListScreen previousScreen;

	public static OptionsScreen getInstance()
	{
		if (instance == null)
			instance = new OptionsScreen();
		return instance;
	}

	private OptionsScreen()
	{
		centerCommand = new MenuCommand("Chọn", this);
		rightCommand = new MenuCommand("Trở về", new OptionsBackAction(this));
	}

	final void open()
	{
		// Opening it from itself keeps the earlier previousScreen, so going back never leads to
		// this same screen.
		if (GameCanvas.currentScreen != this)
			previousScreen = (ListScreen) GameCanvas.currentScreen;
		show();
	}

	public final void show()
	{
		super.show();
		layoutList("Tùy chọn");
	}

	int rowCount()
	{
		// The rows are read on each paint, so a changed sound label shows at once.
		return Options.getInstance().options.size();
	}

	// "Chọn" runs the selected option.
	public final void execute()
	{
		((MenuCommand) Options.getInstance().options.elementAt(selectedIndex)).action.execute();
	}

	void paintRow(Graphics g, int i, int y, int width)
	{
		GameCanvas.font.drawString(g, ((MenuCommand) Options.getInstance().options.elementAt(i)).label, 12, y, 0);
	}

	public final void paint(Graphics g)
	{
		paintList(g);
	}
}

package main;

import javax.microedition.lcdui.Graphics;

/**
 * The options that Options offers, over the screen they were opened from.
 */
public final class OptionsScreen extends GameScreen2 implements Action
{
	private static OptionsScreen instance;
	public GameScreen2 previousScreen;

	public static OptionsScreen getInstance()
	{
		if (instance == null)
			instance = new OptionsScreen();
		return instance;
	}

	private OptionsScreen()
	{
		centerCommand = new Command2("Chọn", this);
		rightCommand = new Command2("Trở về", new ChatBackAction(this));
	}

	final void open()
	{
		if (GameCanvas.currentScreen != this)
			previousScreen = (GameScreen2) GameCanvas.currentScreen;
		show();
	}

	public final void show()
	{
		super.show();
		layoutList("Tùy chọn");
	}

	int rowCount()
	{
		return Options.getInstance().options.size();
	}

	// "Chọn" runs the selected option.
	public final void execute()
	{
		((Command2) Options.getInstance().options.elementAt(selectedIndex)).action.execute();
	}

	void paintRow(Graphics g, int i, int y, int width)
	{
		GameCanvas.font.drawString(g, ((Command2) Options.getInstance().options.elementAt(i)).label, 12, y, 0);
	}

	public final void paint(Graphics g)
	{
		paintList(g);
	}
}

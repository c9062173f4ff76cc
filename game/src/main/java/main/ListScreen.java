package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ListScreen extends UiScreen
{
	public static int commandBarHeight;
	// The buffer holds the card table with the piles settled on it.
	public static Image buffer;
	// The screen's menu opens on row menuIndex.
	public int menuIndex;

	// Paints what overlays such as the chat show behind them.
	public void paintBackground(Graphics g)
	{
		GameCanvas.background.paint(g);
	}

	// Paints an empty table into the buffer.
	public static void clearBuffer()
	{
		// The buffer is created once, at the first call's screen size, and later calls paint over
		// it.
		if (buffer == null)
			buffer = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
		Graphics g = buffer.getGraphics();
		ListLayout.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0x0b4d26, g);
		g.setColor(0x1a6b3a);
		// The felt is an ellipse inset 8 px at the sides and 24 px at top and bottom.
		g.fillArc(8, 24, GameCanvas.screenWidth - 16, GameCanvas.screenHeight - 48, 0, 360);
	}

	// A list row's height at scale 1 is rowUnit.
	public static int rowUnit = 22;
	public int selectedIndex;
	// The Scroller hides the selection while a drag scrolls the list.
	public boolean selectionHidden;

	// A list screen configures the Scroller again when shown.
	public void show()
	{
		super.show();
		// Until the scroller is ready again, handleInput skips it.
		GameCanvas.scrollBar.ready = false;
	}

	// The Scroller reports its choice here; a tap on the chosen row runs the centre command.
	public void setSelected(int index, boolean tap)
	{
		// The check uses the old selection, so the first tap on a row selects it and a second tap
		// runs the command.
		if (tap && selectedIndex == index)
			run(centerCommand);
		// Out-of-range indexes leave the selection as it is.
		if (index >= 0 && index < rowCount())
			selectedIndex = index;
	}

	/**
	 * Subclasses supply the count; with 0, layoutList and paintList show no rows.
	 */
	int rowCount()
	{
		return 0;
	}

	// Lays out a titled panel of rows, as the room list lays out its own.
	final void layoutList(String title)
	{
		ListLayout panel = ListLayout.getInstance();
		// Row height scales, e.g. 44 px at scale 2.
		int h = rowUnit * DisplayInfo.scale;
		panel.setup(title, GameCanvas.screenWidth - 40, GameCanvas.height - 25 - commandBarHeight, 1);
		GameCanvas.scrollBar.configure(panel.x, panel.y + 20, panel.width, h, panel.width, rowCount() * h, panel.width, panel.height - ListLayout.headerHeight - 6 - (padding << 1), rowCount());
		// A selection past the end of a shrunken list goes back to the first row.
		if (selectedIndex >= rowCount())
			selectedIndex = 0;
		GameCanvas.scrollBar.setFocusIndex(selectedIndex);
	}

	final void paintList(Graphics g)
	{
		ListLayout panel = ListLayout.getInstance();
		int h = rowUnit * DisplayInfo.scale;
		GameCanvas.background.paint(g);
		panel.paint(g);
		g.translate(panel.x, panel.y + ListLayout.headerHeight + padding);
		g.setClip(0, 1, panel.width, panel.height - ListLayout.headerHeight - 2 * padding);
		// Rows scroll vertically by Scroller.scrollX.
		g.translate(0, -Scroller.scrollX);
		// Only rows that may be visible are drawn, from the one at the scroll position until a row
		// starts a panel height further down.
		for (int i = Math.max(0, Scroller.scrollX / h); i < rowCount() && i * h < Scroller.scrollX + panel.height; i++)
		{
			if (!selectionHidden && i == selectedIndex)
				ListLayout.paintHighlight(g, 5, 4 + i * h, panel.width - 10, h);
			// Rows start 4 px down, with the text centred vertically in each.
			paintRow(g, i, 4 + i * h + ((h - GameCanvas.font.getHeight()) >> 1), panel.width);
		}
		super.paint(g);
	}

	// Paints row i's text line at y.
	void paintRow(Graphics g, int i, int y, int width)
	{
	}

	public void setDragging(boolean dragging)
	{
		selectionHidden = dragging;
	}

	public void handleInput()
	{
		if (GameCanvas.scrollBar.ready)
			GameCanvas.scrollBar.update();
		super.handleInput();
	}

	// Paints what a screen shows under an overlay such as the lucky wheel.
	public void paintContent(Graphics g)
	{
		paint(g);
	}
}

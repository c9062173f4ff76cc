package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The canvas's pop-up menu of commands, over the left soft key.
 */
public final class Menu
{
	public boolean active;
	private Vector items;
	private int selected;

	/**
	 * items must not be empty; keyPressed divides by its size.
	 */
	public final void show(Vector items, int selected)
	{
		this.items = items;
		this.selected = selected;
		active = true;
	}

	private static int rowHeight()
	{
		return GameCanvas.font.getHeight() + 6;
	}

	private int top()
	{
		// The list sits 2 pixels above the command bar, growing upward.
		return GameCanvas.screenHeight - items.size() * rowHeight() - 2;
	}

	// Up and down move; fire or the left soft key chooses, the right one closes.
	final void keyPressed(int key)
	{
		int n = items.size();
		if (key == -1 || key == '2')
			selected = (selected + n - 1) % n;
		else if (key == -2 || key == '8')
			selected = (selected + 1) % n;
		else if (key == -5 || key == -6 || key == '5')
			choose(selected);
		else if (key == -7)
			active = false;
	}

	// A tap on an item chooses it; one elsewhere closes the menu.
	final void update()
	{
		if (!GameCanvas.pointerPressed)
			return;
		GameCanvas.pointerPressed = false;
		// Rows are counted down from the list's top edge.
		int i = (GameCanvas.pointerY - top()) / rowHeight();
		// Only the left three quarters is the menu; a tap in the command bar's left third acts as
		// the Chọn key.
		if (GameCanvas.pointerY >= top() && i < items.size() && GameCanvas.pointerX < GameCanvas.screenWidth * 3 / 4)
			choose(i);
		else if (GameCanvas.pointerY >= GameCanvas.screenHeight && GameCanvas.pointerX < GameCanvas.screenWidth / 3)
			choose(selected);
		else
			active = false;
	}

	// The menu closes before its command runs.
	private void choose(int i)
	{
		active = false;
		((MenuCommand) items.elementAt(i)).action.execute();
	}

	final void paint(Graphics g)
	{
		int h = rowHeight(), w = GameCanvas.screenWidth * 3 / 4, y = top();
		ListLayout.fillRect(0, y - 1, w + 1, items.size() * h + 3, 0x80a0d0, g);
		for (int i = 0; i < items.size(); i++, y += h)
		{
			ListLayout.fillRect(0, y, w, h, i == selected ? 0x3868a0 : 0x203858, g);
			GameCanvas.font.drawString(g, ((MenuCommand) items.elementAt(i)).label, 6, y + 3, 0);
		}
		// The command bar is drawn below screenHeight, over the area ListScreen reserves.
		y = GameCanvas.screenHeight;
		ListLayout.fillRect(0, y, GameCanvas.screenWidth, ListScreen.commandBarHeight, 0x081020, g);
		GameCanvas.font.drawString(g, "Chọn", 2, y + 2, 0);
		GameCanvas.font.drawString(g, "Đóng", GameCanvas.screenWidth - 2, y + 2, 1);
	}
}

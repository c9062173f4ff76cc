/*
 * Shows a row of icons in a panel that slides up from the bottom of the play area. show starts the
 * panel a full height down and installs it as the canvas's panel with a tick action. Each tick
 * shrinks the offset, and input counts only once the offset reaches zero. Choosing an item hides
 * the panel before its command runs, and the next tick unhooks the panel by swapping in a no-op
 * tick.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A popup panel of icon items over the screen: it slides up, then takes the keys and taps. Fire
 * chooses an item; the right key dismisses it, which runs the dismiss listener.
 */
public final class IconPanel
{
	public static SpriteSheet icons;
	public static Action dismissListener;
	// The panel is drawn while visible and takes input while active.
	public boolean visible, active;
	public Vector items = new Vector();
	public int selected;
	private String title;
	private int offset;
	private Action dismiss = new DismissAction(this);

	/**
	 * The sheet is loaded once for all panels, between opening and closing the resource pack, with
	 * icons sized to the display scale.
	 */
	static
	{
		ResourceLoader.open("/ongame.av");
		icons = SpriteSheet.load("entry", 24 * DisplayInfo.scale, 24 * DisplayInfo.scale);
		ResourceLoader.close();
	}

	IconPanel(String title)
	{
		this.title = title;
	}

	public final void show()
	{
		visible = true;
		active = false;
		offset = height();
		GameCanvas.panel = this;
		GameCanvas.panelTick = new PanelTickAction(this);
	}

	public static void tick(IconPanel panel)
	{
		panel.tick();
	}

	// Each frame the panel slides; then a tap chooses an icon, or a command by thirds of the
	// command bar.
	private void tick()
	{
		if (!visible)
		{
			GameCanvas.panel = null;
			GameCanvas.panelTick = new NoOpAction(this);
			return;
		}
		// Integer scaling makes the slide end: 60 goes to 40, 26, 17, 11, 7, 4, 2, 1 and then 0,
		// since 1 * 2 / 3 is 0.
		offset = offset * 2 / 3;
		active = offset == 0;
		if (!active || !GameCanvas.pointerPressed || GameCanvas.dialog != null || GameCanvas.menu.active)
			return;
		GameCanvas.pointerPressed = false;
		int s = cell(), i = (GameCanvas.pointerX - left()) / s, y = GameCanvas.screenHeight - height() + ListLayout.headerHeight + 4;
		// A tap below the play area is on the command bar: its left half acts as the fire key and
		// its right half as the dismiss key.
		if (GameCanvas.pointerY >= GameCanvas.screenHeight)
			keyPressed(GameCanvas.pointerX < GameCanvas.midX ? -6 : -7);
		else if (GameCanvas.isPointerIn(left(), y, items.size() * s, s))
			choose(i);
	}

	final void keyPressed(int key)
	{
		int n = items.size();
		if (!active)
			return;
		// Adding n before the modulo keeps the index non-negative: with 3 items, left from 0 gives
		// 2.
		if (key == -3 || key == '4')
			selected = (selected + n - 1) % n;
		else if (key == -4 || key == '6')
			selected = (selected + 1) % n;
		else if (key == -5 || key == -6 || key == '5')
			choose(selected);
		else if (key == -7)
			dismiss.execute();
	}

	private void choose(int i)
	{
		visible = active = false;
		((MenuCommand) items.elementAt(i)).action.execute();
	}

	private static int cell()
	{
		// At scale 2 a cell is 56 px, so three items span 168 px and start at 36 on a 240 px
		// screen.
		return 24 * DisplayInfo.scale + 8;
	}

	private int left()
	{
		return (GameCanvas.screenWidth - items.size() * cell()) >> 1;
	}

	private static int height()
	{
		return ListLayout.headerHeight + cell() + GameCanvas.font.getHeight() + 10;
	}

	final void paint(Graphics g)
	{
		int s = cell(), w = GameCanvas.screenWidth, y = GameCanvas.screenHeight - height() + offset;
		GameCanvas.resetClip(g);
		ListLayout.fillRect(0, y, w, height(), 0x80a0d0, g);
		ListLayout.fillRect(1, y + ListLayout.headerHeight, w - 2, height() - ListLayout.headerHeight - 1, 0x203858, g);
		GameCanvas.font.drawString(g, title, w >> 1, y + 3, 2);
		y += ListLayout.headerHeight + 4;
		for (int i = 0; i < items.size(); i++)
		{
			if (i == selected)
				ListLayout.paintHighlight(g, left() + i * s, y, s, s);
			((MenuCommand) items.elementAt(i)).paint(g, left() + i * s + s / 2, y + s / 2);
		}
		if (items.size() > 0)
			GameCanvas.font.drawString(g, ((MenuCommand) items.elementAt(selected)).label, w >> 1, y + s + 2, 2);
		y = GameCanvas.screenHeight;
		ListLayout.fillRect(0, y, w, ListScreen.commandBarHeight, 0x081020, g);
		GameCanvas.font.drawString(g, "Chọn", 2, y + 2, 0);
		GameCanvas.font.drawString(g, "Trở về", w - 2, y + 2, 1);
	}
}

package main;

import javax.microedition.lcdui.Graphics;

/**
 * The titled panel screens paint their content in; with more than one tab, the header is a tab bar.
 */
public final class ListLayout
{
	private static ListLayout instance;
	public static int headerHeight, tabBarHeight;
	// These are the card table's move arrows.
	public static SpriteSheet arrowSprite;
	public int x, y, width, height;
	// The selected tab is tabOffset wider and shows the title; the others show their icon.
	public int selectedTab, tabWidth = 24, tabOffset, scrollOffset;
	/**
	 * One tab to start, so setTitle(..., 0) works before any setTabCount.
	 */
	int[] tabIcons = new int[1];
	private String title;

	public static ListLayout getInstance()
	{
		if (instance == null)
			instance = new ListLayout();
		return instance;
	}

	public static void fillRect(int x, int y, int w, int h, int rgb, Graphics g)
	{
		g.setColor(rgb);
		g.fillRect(x, y, w, h);
	}

	public static void paintHighlight(Graphics g, int x, int y, int w, int h)
	{
		fillRect(x, y, w, h, 0x80a0d0, g);
		fillRect(x + 1, y + 1, w - 2, h - 2, 0x3868a0, g);
	}

	// The panel is centred above the command bar.
	public final void setup(String title, int w, int h, int tabs)
	{
		this.title = title;
		width = w;
		height = h;
		// Halving the spare width and height centres the panel.
		x = (GameCanvas.screenWidth - w) >> 1;
		y = (GameCanvas.screenHeight - h) >> 1;
		setTabCount(tabs);
	}

	// Names the tab on show.
	public final void setTitle(String title, int tab)
	{
		this.title = title;
		selectedTab = tab;
		// Showing a tab clears its unread icon.
		tabIcons[tab] = 0;
	}

	// Keeps the icons of the tabs that stay.
	public final void setTabCount(int tabs)
	{
		int[] icons = new int[tabs];
		// Growing keeps the old icons and adds plain ones (0). Shrinking drops the tail, e.g.
		// going from 3 to 2 keeps tabs 0 and 1.
		System.arraycopy(tabIcons, 0, icons, 0, Math.min(tabs, tabIcons.length));
		tabIcons = icons;
	}

	// Icon 0 is plain, 4 unread.
	public final void setTabIcon(int icon, int tab)
	{
		tabIcons[tab] = icon;
	}

	public final void paint(Graphics g)
	{
		fillRect(x, y, width, height, 0x80a0d0, g);
		fillRect(x + 1, y + headerHeight, width - 2, height - headerHeight - 1, 0x203858, g);
		// A single tab gets a plain title bar.
		if (tabIcons.length < 2)
		{
			fillRect(x + 1, y + 1, width - 2, headerHeight - 1, 0x3868a0, g);
			GameCanvas.font.drawString(g, title, x + (width >> 1), y + 3, 2);
			return;
		}
		// The tabs are scrolled so that the selected tab shows.
		int shown = (width - tabOffset) / tabWidth;
		// This keeps selectedTab within scrollOffset .. scrollOffset + shown - 1. For example,
		// width 100, tabWidth 24 and tabOffset 28 give shown 3, so selected 5 needs an offset of
		// at least 3.
		scrollOffset = Math.max(Math.min(scrollOffset, selectedTab), selectedTab - shown + 1);
		for (int i = scrollOffset, tx = x + 1; i < tabIcons.length && tx < x + width; i++)
		{
			int w = i == selectedTab ? tabWidth + tabOffset : tabWidth;
			fillRect(tx, y + 1, w - 1, headerHeight - 1, i == selectedTab ? 0x3868a0 : 0x203858, g);
			if (i == selectedTab)
			{
				// The clip keeps a long title inside the selected tab.
				g.setClip(tx, y, w - 1, headerHeight);
				GameCanvas.font.drawString(g, title, tx + (w >> 1), y + 3, 2);
				GameCanvas.resetClip(g);
			}
			else
				fillRect(tx + (w >> 1) - 4, y + (headerHeight >> 1) - 4, 8, 8, tabIcons[i] == 4 ? 0xffe080 : 0x80a0d0, g);
			tx += w;
		}
	}
}

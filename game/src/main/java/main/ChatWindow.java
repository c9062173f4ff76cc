package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One tab of the chat: the inbox (id -1) or a conversation with a player; its lines, newest last.
 */
public final class ChatWindow
{
	public String title;
	public int id;
	public boolean unread, inputEnabled;
	public MenuCommand centerCommand, rightCommand;
	public String draftText = "";
	// The title takes tabWidth pixels in the tab bar.
	public int tabWidth = 44;
	public Action listener;
	Vector lines = new Vector();
	// The window shows rows lines, scrolled back scroll lines from the newest; pressScroll is the
	// scroll at the press of a drag (-1: none).
	private int rows, scroll, pressScroll = -1;

	public ChatWindow(String title, int id, MenuCommand center, Action l, boolean inputEnabled)
	{
		this.title = title;
		this.id = id;
		centerCommand = center;
		listener = l;
		this.inputEnabled = inputEnabled;
	}

	// Fits the lines to the panel, above the input field if there is one.
	public final void layout()
	{
		ListLayout panel = ListLayout.getInstance();
		panel.tabOffset = tabWidth;
		// Height left for lines: the panel minus the tab bar and spacing, minus the input field
		// and 8 more when input is on, else minus 2.
		int h = panel.height - ListLayout.tabBarHeight - UiScreen.spacing - (inputEnabled ? ChatManager.inputField.height + 8 : 2);
		// At least one row, so paint and scroll still work on a very small panel.
		rows = Math.max(1, h / GameCanvas.font.getHeight());
	}

	public final void addMessage(String name, String message)
	{
		addLine(name + ": " + message);
	}

	// Adds a line wrapped to the panel's width.
	public final void addLine(String s)
	{
		int w = GameCanvas.screenWidth - (UiScreen.padding << 1) - 10;
		while (true)
		{
			int n = s.length();
			// Shrinks n to the longest prefix that fits w; it stops at 1, so each piece holds at
			// least one character even if that is wider than w.
			while (n > 1 && GameCanvas.font.stringWidth(s.substring(0, n)) > w)
				n--;
			int space = s.lastIndexOf(' ', n);
			// A cut line breaks after its last space before the cut; a space at index 0 is ignored
			// so no empty piece is made, and with no such space the word is split at n.
			if (n < s.length() && space > 0)
				n = space + 1;
			// Trim drops the space kept at the end of a piece broken at a space.
			lines.addElement(s.substring(0, n).trim());
			if (n >= s.length())
				break;
			s = s.substring(n);
		}
	}

	public final void paint(Graphics g)
	{
		int h = GameCanvas.font.getHeight();
		g.setClip(0, 0, ListLayout.getInstance().width, rows * h);
		int first = Math.max(0, lines.size() - rows - scroll);
		for (int i = first; i < lines.size() && i < first + rows; i++)
			GameCanvas.font.drawString(g, (String) lines.elementAt(i), 5, (i - first) * h, 0);
		GameCanvas.resetClip(g);
	}

	// The newest lines show again.
	public final void onShow()
	{
		scroll = 0;
	}

	// A drag scrolls back.
	public final void update()
	{
		// Only a press seen here arms a drag, so a drag begun elsewhere does not scroll.
		if (GameCanvas.pointerPressed)
			pressScroll = scroll;
		if (GameCanvas.pointerDragged && pressScroll >= 0)
			scroll = Math.max(0, Math.min(lines.size() - rows, pressScroll + (GameCanvas.pointerY - GameCanvas.pressY) / GameCanvas.font.getHeight()));
		if (GameCanvas.pointerReleased)
			pressScroll = -1;
	}
}

package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The canvas's dialog: a title and a text field with OK, or the server's text to read.
 */
public final class InputDialog
{
	public InputField textField;
	String title;
	Vector lines = new Vector();
	Action ok;

	public final void show(String title, Action ok)
	{
		this.title = title;
		this.ok = ok;
		// Lines from an earlier showText would otherwise remain.
		lines.removeAllElements();
		textField = new InputField();
		textField.setFocused(true);
		GameCanvas.dialog = this;
	}

	// Shows a text of lines, closed by OK.
	public final void showText(String text)
	{
		show("Thông báo", null);
		// With no text field, OK closes the dialog itself and paint sizes the box by its lines.
		textField = null;
		// The text after the last newline, even if empty, is the last line, e.g. "a\nb" gives two
		// lines.
		for (int i; (i = text.indexOf('\n')) >= 0; text = text.substring(i + 1))
			lines.addElement(text.substring(0, i));
		lines.addElement(text);
	}

	final void keyPressed(int key)
	{
		if (key == -6 || key == -5)
			confirm();
		else if (key == -7)
			GameCanvas.closeDialog();
		else if (textField != null)
			textField.keyPressed(key);
	}

	// OK runs the dialog's action; an input dialog's action closes it when it is done with it.
	private void confirm()
	{
		// A text dialog closes before its action runs; an input dialog stays open for its action.
		Action a = ok;
		if (textField == null)
			GameCanvas.closeDialog();
		if (a != null)
			a.execute();
	}

	// Taps on the command bar choose OK on the left and close on the right.
	final void update()
	{
		if (GameCanvas.pointerPressed && GameCanvas.pointerY >= GameCanvas.screenHeight)
		{
			GameCanvas.pointerPressed = false;
			// Taps in the middle third of the bar do nothing.
			if (GameCanvas.pointerX < GameCanvas.screenWidth / 3)
				confirm();
			else if (GameCanvas.pointerX > GameCanvas.screenWidth * 2 / 3)
				GameCanvas.closeDialog();
		}
	}

	final void paint(Graphics g)
	{
		int fh = GameCanvas.font.getHeight(), w = GameCanvas.screenWidth - 16;
		// The box fits the lines or the field, plus header and 12 px, and is centred vertically.
		int h = ListLayout.headerHeight + (textField == null ? lines.size() * (fh + 2) : textField.height) + 12;
		int x = 8, y = (GameCanvas.screenHeight - h) >> 1;
		ListLayout.fillRect(x, y, w, h, 0x80a0d0, g);
		ListLayout.fillRect(x + 1, y + ListLayout.headerHeight, w - 2, h - ListLayout.headerHeight - 1, 0x203858, g);
		ListLayout.fillRect(x + 1, y + 1, w - 2, ListLayout.headerHeight - 1, 0x3868a0, g);
		GameCanvas.font.drawString(g, title, GameCanvas.screenWidth >> 1, y + 3, 2);
		y += ListLayout.headerHeight + 6;
		for (int i = 0; i < lines.size(); i++, y += fh + 2)
			GameCanvas.font.drawString(g, (String) lines.elementAt(i), x + 6, y, 0);
		if (textField != null)
		{
			// The field is placed at paint time, so its position follows the dialog's height.
			textField.x = x + 6;
			textField.y = y;
			textField.width = w - 12;
			textField.paint(g);
		}
		y = GameCanvas.screenHeight;
		ListLayout.fillRect(0, y, GameCanvas.screenWidth, ListScreen.commandBarHeight, 0x081020, g);
		GameCanvas.font.drawString(g, "OK", 2, y + 2, 0);
		GameCanvas.font.drawString(g, "Đóng", GameCanvas.screenWidth - 2, y + 2, 1);
	}
}

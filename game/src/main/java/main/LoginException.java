package main;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line text field.
 */
public final class LoginException
{
	public int x, y, width, height = GameCanvas.font.getHeight() + 4;
	public boolean masked;
	private StringBuffer text = new StringBuffer();
	private boolean focused;

	public final String getText()
	{
		return text.toString();
	}

	public final void setFocused(boolean focused)
	{
		this.focused = focused;
	}

	// a character key types, clear or backspace deletes
	public final void keyPressed(int key)
	{
		if ((key == -8 || key == 8) && text.length() > 0)
			text.setLength(text.length() - 1);
		else if (key >= 32 && text.length() < 20)
			text.append((char) key);
	}

	public final void paint(Graphics g)
	{
		ListLayout.fillRect(x, y, width, height, focused ? 0xffe080 : 0x80a0d0, g);
		ListLayout.fillRect(x + 1, y + 1, width - 2, height - 2, 0x101828, g);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
			s.append(masked ? '*' : text.charAt(i));
		if (focused && (GameCanvas.frameCount & 8) == 0)
			s.append('|');
		GameCanvas.font.drawString(g, s.toString(), x + 3, y + 2, 0);
	}
}

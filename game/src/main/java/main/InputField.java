package main;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line text field.
 */
public final class InputField
{
	/**
	 * One font line plus 4 px for the border and padding.
	 */
	public int x, y, width, height = GameCanvas.font.getHeight() + 4;
	public boolean masked;
	// The listener is told when the field is done; the chat windows keep it.
	public Action listener;
	private StringBuffer text = new StringBuffer();
	/**
	 * Keys past the cap, 20 by default, are dropped.
	 */
	private int maxLength = 20;
	private boolean focused;

	public final String getText()
	{
		return text.toString();
	}

	public final void setText(String s)
	{
		text.setLength(0);
		text.append(s);
	}

	public final void setMaxLength(int n)
	{
		maxLength = n;
	}

	public final void deleteChar()
	{
		if (text.length() > 0)
			text.setLength(text.length() - 1);
	}

	public final void setFocused(boolean focused)
	{
		this.focused = focused;
	}

	// A character key types; clear or backspace deletes.
	public final void keyPressed(int key)
	{
		// Codes below 32, which include negative soft and arrow keys, type nothing.
		if (key == -8 || key == 8)
			deleteChar();
		else if (key >= 32 && text.length() < maxLength)
			text.append((char) key);
	}

	// A tap on the field focuses it.
	public final void update()
	{
		if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(x, y, width, height))
			focused = true;
	}

	public final void paint(Graphics g)
	{
		ListLayout.fillRect(x, y, width, height, focused ? 0xffe080 : 0x80a0d0, g);
		ListLayout.fillRect(x + 1, y + 1, width - 2, height - 2, 0x101828, g);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
			s.append(masked ? '*' : text.charAt(i));
		// The caret blinks on bit 3 of the frame count: 8 frames shown, 8 hidden.
		if (focused && (GameCanvas.frameCount & 8) == 0)
			s.append('|');
		// The end of a long text shows.
		int w = GameCanvas.font.stringWidth(s.toString());
		g.setClip(x + 1, y + 1, width - 2, height - 2);
		// The text is left-aligned while it fits. Once wider, it shifts so its end stays 4 px
		// inside the right edge, and the clip cuts off its start.
		GameCanvas.font.drawString(g, s.toString(), Math.min(x + 3, x + width - 4 - w), y + 2, 0);
		GameCanvas.resetClip(g);
	}
}

package main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A card, drawn centred on x, y; it slides toward targetX, targetY.
 */
public final class Card
{
	// The code is rank x 4 + suit, where rank 0 is the threes and 12 the twos, and the suits go
	// bích, chuồn, rô, cơ.
	public byte code;
	// Kind is the group the card is laid in, or 0 for none.
	public byte kind;
	public boolean selected;
	public int x, y, targetX, targetY;
	private static final String[] ranks = { "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2" };
	private static final String[] suits = { "\u2660", "\u2663", "\u2666", "\u2665" };
	/**
	 * Created on the first paint and shared by all cards.
	 */
	private static Font face;

	public Card(byte code)
	{
		// For example, code 45 is rank 11, the A, in suit 1.
		this.code = code;
	}

	public Card(byte code, boolean selected)
	{
		this(code);
		this.selected = selected;
	}

	// Paints the face, of which only the left w pixels show.
	private void paint(Graphics g, int w, int cw, int ch)
	{
		int left = x - cw / 2, top = y - ch / 2;
		// The clip limits drawing to the visible w pixels; resetClip at the end restores it.
		g.setClip(left, top, w, ch);
		ListLayout.fillRect(left, top, cw, ch, selected ? 0xfff4c0 : 0xffffff, g);
		g.setColor(0x202020);
		g.drawRect(left, top, cw - 1, ch - 1);
		// A negative code paints only a blank face.
		if (code >= 0)
		{
			if (face == null)
				face = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
			g.setFont(face);
			// Suits 2 and 3 are red; 0 and 1 are black.
			g.setColor(code % 4 > 1 ? 0xd00000 : 0x000000);
			// Anchor 20 is TOP | LEFT; the 17 below is TOP | HCENTER.
			g.drawString(ranks[code / 4], left + 2, top + 1, 20);
			g.drawString(suits[code % 4], left + 2, top + face.getHeight() - 2, 20);
			// The large centre suit is drawn only on a fully shown card wider than 20 pixels.
			if (w == cw && cw > 20)
				g.drawString(suits[code % 4], x + 3, y + 2, 17);
		}
		GameCanvas.resetClip(g);
	}

	public final void paintFull(Graphics g)
	{
		paint(g, TableScreen.cardWidth, TableScreen.cardWidth, TableScreen.cardHeight);
	}

	// Paints the 12 pixels that show under the next card when cards lie that close or closer.
	public final void paintPartial(Graphics g)
	{
		paint(g, 12, TableScreen.cardWidth, TableScreen.cardHeight);
	}

	public final void paintPartialWide(Graphics g)
	{
		paint(g, 18, TableScreen.cardWidth, TableScreen.cardHeight);
	}

	// Paints a two-thirds card, for narrow screens.
	public final void paintSmall(Graphics g)
	{
		paint(g, TableScreen.cardWidth * 2 / 3, TableScreen.cardWidth * 2 / 3, TableScreen.cardHeight * 2 / 3);
	}
}

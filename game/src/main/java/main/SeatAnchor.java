package main;

// Tells where a seat's name goes, and its alignment (0 left, 1 right, 2 centre).
public final class SeatAnchor
{
	public int x, y, anchor;

	/**
	 * The constructor is package-private, so anchors are made only inside this package.
	 */
	SeatAnchor(int x, int y, int anchor)
	{
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}
}

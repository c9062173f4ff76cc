package main;

/**
 * The canvas sets the scale at startup: 2 when the screen is wider than 320.
 */
public final class DisplayInfo
{
	// The scale is 1, or 2 on a wide screen.
	public static int scale = 1;
}

package main;

/**
 * Colors are read by position, so reordering or inserting shifts every later tile.
 */
public final class Palette
{
	// The farm's tiles from -1 (fence, grass, water, soil), then the ripples.
	public static int[] colors = { 0x6b4a2a, 0x4c9a3c, 0x3a78c8, 0x8a5a30, 0xd0e8ff };
}

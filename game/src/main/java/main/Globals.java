package main;

public final class Globals
{
	// the world's map of 24 px tiles, row by row; none until a world is loaded
	public static int mapCols, mapRows;
	public static byte[] tiles;

	public static int tileAt(int x, int y)
	{
		if (tiles == null || x < 0 || y < 0 || x / 24 >= mapCols || y / 24 >= mapRows)
			return -1;
		return tiles[y / 24 * mapCols + x / 24];
	}

	public static boolean isWalkable(int x, int y)
	{
		return tileAt(x, y) >= 0;
	}
}

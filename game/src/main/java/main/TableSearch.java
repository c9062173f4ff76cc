package main;

/**
 * The table the server last seated the player at, cleared before a new search.
 */
public final class TableSearch
{
	/**
	 * -1 means no table has been seated yet, and reset puts both back to it.
	 */
	public static byte roomId = -1, tableId = -1;

	public static void reset()
	{
		roomId = tableId = -1;
	}
}

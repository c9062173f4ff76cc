package main;

import java.util.Vector;

public final class Globals
{
	// The world's map is of 24 px tiles, row by row; there is none until a world is loaded.
	public static int mapCols, mapRows;
	public static byte[] tiles;
	// Players are among the actors in the world.
	public static Vector actors = new Vector();
	// These are the items lying in the world, and the animal picked on the farm.
	public static Vector items = new Vector();
	public static TargetSeeker selected;
	// This is the farm's ripple colour in Palette.
	public static int colorIndex;
	// The state tells where the game came from: 10 the navigator, 0 the main menu.
	public static int state;
	// These are the entry menu's places, RoomInfo by RoomInfo.
	public static Vector rooms = new Vector();

	public static void requestEntries()
	{
		GameCanvas.showWaiting();
		RequestSender.getInstance().requestEntries();
	}

	// The entry menu is a panel with a place an icon; its back leads where the game came from.
	static void showEntries()
	{
		IconPanel panel = new IconPanel("Khu vui chơi");
		for (int i = 0; i < rooms.size(); i++)
		{
			RoomInfo r = (RoomInfo) rooms.elementAt(i);
			panel.items.addElement(new IconMenuItem(panel, r.name, new DelegatingAction(panel, new ServerEntryAction(null, r)), i));
		}
		IconPanel.dismissListener = new ReturnToMenuAction(null);
		panel.show();
	}

	// The seated players while a table is shown, then the world's.
	public static Player findPlayer(int netId)
	{
		// A seated player is found before an actor with the same netId.
		Player seated = TableScreen.findPlayer(netId);
		if (seated != null)
			return seated;
		for (int i = 0; i < actors.size(); i++)
		{
			Object a = actors.elementAt(i);
			if (a instanceof Player && ((Player) a).netId == netId)
				return (Player) a;
		}
		return null;
	}

	public static int tileAt(int x, int y)
	{
		// Coordinates are unscaled pixels, 24 per tile: (50,30) reads tile (2,1). Outside the map,
		// or with no map loaded, gives -1.
		if (tiles == null || x < 0 || y < 0 || x / 24 >= mapCols || y / 24 >= mapRows)
			return -1;
		return tiles[y / 24 * mapCols + x / 24];
	}

	public static boolean isWalkable(int x, int y)
	{
		// Negative tiles and anything off the map cannot be walked.
		return tileAt(x, y) >= 0;
	}

	// Open land is for the animals off the water.
	public static boolean isOpen(int x, int y)
	{
		return isWalkable(x, y) && tileAt(x, y) != 1;
	}

	// All but water blocks what swims.
	public static boolean isBlocked(int x, int y)
	{
		// Off the map, tileAt gives -1, not 1, so that counts as blocked.
		return tileAt(x, y) != 1;
	}
}

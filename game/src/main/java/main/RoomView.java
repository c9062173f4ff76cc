package main;

import java.util.Vector;

/**
 * The table before its game: "Bắt đầu" asks the server to deal.
 */
public abstract class RoomView extends RoomScreen
{
	MenuCommand startCommand = new MenuCommand("Bắt đầu", new StartGameAction(this));
	// These are the seats' SeatPlayers (netId -1 empty), null away from a table.
	public static Vector players;

	// Shows the seated players as a menu; choosing one shows that player.
	final void showPlayers()
	{
		Vector rows = new Vector();
		// players must not be null here; a menu entry keeps the seat index i, and empty seats are
		// skipped.
		for (int i = 0; i < players.size(); i++)
		{
			Player p = (Player) players.elementAt(i);
			if (p.netId != -1)
				rows.addElement(new MenuCommand(p.name, new VisitSeatAction(this, i)));
		}
		GameCanvas.menu.show(rows, 0);
	}

	/**
	 * Sends the flag, then marks the local player ready at once without waiting for any reply; if
	 * the player has no seat, nothing is marked.
	 */
	static void startGame(RoomView view)
	{
		PacketSender.getInstance().sendFlag(TableScreen.roomId, TableScreen.tableId);
		SeatPlayer me = TableScreen.findPlayer(GameMidlet.localPlayer.netId);
		if (me != null)
			me.ready = true;
	}
}

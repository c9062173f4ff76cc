package main;

import java.util.Vector;

/**
 * The table before its game: "Bắt đầu" asks the server to deal.
 */
public abstract class RoomView extends RoomScreen
{
	Command2 startCommand = new Command2("Bắt đầu", new StartGameAction(this));
	// These are the seats' Characters (netId -1 empty), null away from a table.
	public static Vector players;

	// Shows the seated players as a menu; choosing one shows that player.
	final void showPlayers()
	{
		Vector rows = new Vector();
		for (int i = 0; i < players.size(); i++)
		{
			Player p = (Player) players.elementAt(i);
			if (p.netId != -1)
				rows.addElement(new Command2(p.name, new VisitSeatAction(this, i)));
		}
		GameCanvas.menu.show(rows, 0);
	}

	static void startGame(RoomView view)
	{
		PacketSender.getInstance().sendFlag(GameScreen3.roomId, GameScreen3.tableId);
		SeatPlayer me = GameScreen3.findPlayer(GameMidlet.localPlayer.netId);
		if (me != null)
			me.ready = true;
	}
}

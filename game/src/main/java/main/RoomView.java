package main;

/**
 * The table before its game: "Bắt đầu" asks the server to deal.
 */
public abstract class RoomView extends RoomScreen
{
	Command2 startCommand = new Command2("Bắt đầu", new StartGameAction(this));

	static void startGame(RoomView view)
	{
		PacketSender.getInstance().sendFlag(GameScreen3.roomId, GameScreen3.tableId);
		Character me = GameScreen3.findPlayer(GameMidlet.localPlayer.netId);
		if (me != null)
			me.ready = true;
	}
}

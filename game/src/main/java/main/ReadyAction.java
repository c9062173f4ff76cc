package main;

// "Sẵn sàng" tells the server the player is ready for the next hand.
final class ReadyAction
	implements Action
{
	ReadyAction(GameScreen3 screen)
	{
	}

	public final void execute()
	{
		PacketSender.getInstance().sendUpdate(GameScreen3.roomId, GameScreen3.tableId);
		GameScreen3.inGame = GameScreen3.roundOver = false;
	}
}

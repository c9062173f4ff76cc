package main;

// "Sẵn sàng" tells the server the player is ready for the next hand.
final class ReadyAction
	implements Action
{
	/**
	 * The screen argument is ignored; only static table state is used.
	 */
	ReadyAction(TableScreen screen)
	{
	}

	public final void execute()
	{
		PacketSender.getInstance().sendUpdate(TableScreen.roomId, TableScreen.tableId);
		TableScreen.inGame = TableScreen.roundOver = false;
	}
}

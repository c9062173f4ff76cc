package main;

// The pass, once confirmed, is sent and the turn is gone.
final class PassConfirmListener
	implements Action
{
	private CardTableScreen owner;

	PassConfirmListener(CardTableScreen screen)
	{
		owner = screen;
	}

	public final void execute()
	{
		PacketSender.getInstance().sendAck(TableScreen.roomId, TableScreen.tableId);
		// -1 clears whose turn it is, and the right command is removed with it.
		owner.turnNetId = -1;
		owner.rightCommand = null;
	}
}

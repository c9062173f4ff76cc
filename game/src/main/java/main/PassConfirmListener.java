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
		PacketSender.getInstance().sendAck(GameScreen3.roomId, GameScreen3.tableId);
		owner.turnNetId = -1;
		owner.rightCommand = null;
	}
}

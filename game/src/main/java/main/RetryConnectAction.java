package main;

final class RetryConnectAction implements Action {

	private RoomListScreen owner;
	
	RetryConnectAction(RoomListScreen screen)
	{
		owner = screen;
	}

	public final void execute()
	{
		owner.onSelect();
	}
}

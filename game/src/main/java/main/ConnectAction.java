package main;

final class ConnectAction
	implements Action
{
	private MainMenuListener owner;

	ConnectAction(MainMenuListener listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		owner.connect();
	}
}

package main;

final class ClearDataAction
	implements Action
{
	private PostCommandListener owner;

	ClearDataAction( PostCommandListener listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		PostCommandListener.clearData();
	}
}

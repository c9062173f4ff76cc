package main;

final class ShowMenuAction
	implements Action
{
	private PostCommandListener owner;

	ShowMenuAction(PostCommandListener listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		owner.showMenu();
	}
}

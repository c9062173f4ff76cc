package main;

final class ReloadAction
	implements Action
{
	private PostCommandListener owner;

	ReloadAction(PostCommandListener listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		owner.reload();
	}
}

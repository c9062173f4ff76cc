package main;

final class PauseAction
	implements Action
{
	private PostCommandListener owner;

	PauseAction(PostCommandListener listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		owner.pause();
	}
}

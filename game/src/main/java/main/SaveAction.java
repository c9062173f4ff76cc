package main;

final class SaveAction
	implements Action
{
	private PostCommandListener owner;

	SaveAction(PostCommandListener listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		owner.save();
	}
}

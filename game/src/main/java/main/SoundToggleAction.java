package main;

final class SoundToggleAction
	implements Action
{
	private PostCommandListener owner;

	SoundToggleAction(PostCommandListener listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		PostCommandListener.toggleSound();
	}
}

package main;

final class StartGameAction2
	implements Action
{
	private PostCommandListener owner;

	StartGameAction2(PostCommandListener listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		PostCommandListener.startGame();
	}
}

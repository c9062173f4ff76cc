package main;

final class ContinueAction implements Action {

	private PostCommandListener owner;
	
	ContinueAction(PostCommandListener listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		PostCommandListener.continueGame(GameMidlet.localPlayer);
	}
}

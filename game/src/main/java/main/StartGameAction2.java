package main;

final class StartGameAction2
	implements Action
{
	private Options owner;

	StartGameAction2(Options listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		Options.startGame();
	}
}

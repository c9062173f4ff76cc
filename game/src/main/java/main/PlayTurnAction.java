package main;

// "Đánh" plays the selected cards.
final class PlayTurnAction
	implements Action
{
	private GameScreen3 owner;

	PlayTurnAction(GameScreen3 screen)
	{
		owner = screen;
	}

	public final void execute()
	{
		owner.submitTurn();
	}
}

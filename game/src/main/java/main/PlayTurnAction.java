package main;

// "Đánh" plays the selected cards.
final class PlayTurnAction
	implements Action
{
	private TableScreen owner;

	PlayTurnAction(TableScreen screen)
	{
		owner = screen;
	}

	public final void execute()
	{
		// The owning table screen submits its current selection.
		owner.submitTurn();
	}
}

package main;

// "Người chơi" shows the seated players as a menu.
final class ShowPlayersAction
	implements Action
{
	private RoomView owner;

	ShowPlayersAction(RoomView screen)
	{
		owner = screen;
	}

	/**
	 * Delegates to the room view given at construction to list seated players.
	 */
	public final void execute()
	{
		owner.showPlayers();
	}
}

package main;

// "Gieo hạt" opens the seed menu.
final class ShowSeedsAction
	implements Action
{
	private GameScreen owner;

	ShowSeedsAction(GameScreen screen)
	{
		owner = screen;
	}

	/**
	 * Delegates to the game screen given at construction, which opens seeds.
	 */
	public final void execute()
	{
		owner.showSeeds();
	}
}

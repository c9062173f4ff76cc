package main;

// The players' list's Menu opens its entries.
final class ListMenuAction
	implements Action
{
	private GameScreen owner;

	ListMenuAction(GameScreen screen)
	{
		owner = screen;
	}

	/**
	 * Uses the screen's listEntries as they are at execute time, starting on row 0.
	 */
	public final void execute()
	{
		GameCanvas.menu.show(owner.listEntries, 0);
	}
}

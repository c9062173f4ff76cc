package main;

// The farm's Menu opens the icon menu.
final class ShowIconsAction
	implements Action
{
	private GameScreen owner;

	ShowIconsAction(GameScreen screen)
	{
		owner = screen;
	}

	/**
	 * Runs from the farm's Menu; the stored screen opens the icons.
	 */
	public final void execute()
	{
		owner.showIcons();
	}
}

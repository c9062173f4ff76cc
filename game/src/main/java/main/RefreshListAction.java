/*
 * Menu action that refreshes the bound GameScreen.
 */
package main;

final class RefreshListAction
	implements Action
{
	private GameScreen owner;

	RefreshListAction(GameScreen screen)
	{
		owner = screen;
	}

	public final void execute()
	{
		owner.refresh();
	}
}

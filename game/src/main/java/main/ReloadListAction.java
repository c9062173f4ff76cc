/*
 * Menu action that reloads the bound GameScreen.
 */
package main;

final class ReloadListAction
	implements Action
{
	private GameScreen owner;

	ReloadListAction(GameScreen screen)
	{
		owner = screen;
	}

	public final void execute()
	{
		owner.reload();
	}
}

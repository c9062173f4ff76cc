/*
 * Menu action that resets the bound GameScreen via GameScreen.reset.
 */
package main;

final class ResetListAction
	implements Action
{
	private GameScreen owner;

	ResetListAction(GameScreen screen)
	{
		owner = screen;
	}

	public final void execute()
	{
		GameScreen.reset(owner);
	}
}

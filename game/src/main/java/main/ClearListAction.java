/*
 * Menu action that clears the bound GameScreen through its clear method.
 */
package main;

final class ClearListAction
	implements Action
{
	private GameScreen owner;

	ClearListAction(GameScreen screen)
	{
		owner = screen;
	}

	public final void execute()
	{
		owner.clear();
	}
}

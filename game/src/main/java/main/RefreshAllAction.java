/*
 * Menu action that calls the static GameScreen.refreshAll.
 */
package main;

final class RefreshAllAction
	implements Action
{
	private GameScreen owner;
	
	RefreshAllAction(GameScreen screen)
	{
		owner = screen;
	}
	
	public final void execute()
	{
		GameScreen.refreshAll();
	}
}

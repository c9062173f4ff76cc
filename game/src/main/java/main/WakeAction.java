/*
 * Menu action that calls wake on the bound GameOverScreen.
 */
package main;

final class WakeAction
	implements Action
{
	private GameOverScreen owner;
	
	WakeAction(GameOverScreen screen)
	{
		owner = screen;
	}
	
	public final void execute()
	{
		owner.wake();
	}
}

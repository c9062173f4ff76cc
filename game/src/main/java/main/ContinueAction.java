/*
 * Menu action that resumes the game for the local player through Options.continueGame.
 */
package main;

final class ContinueAction implements Action {

	private Options owner;
	
	ContinueAction(Options listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		Options.continueGame(GameMidlet.localPlayer);
	}
}

/*
 * The play now option calls the static Options.startGame to look for a seat.
 */
package main;

final class PlayNowAction
	implements Action
{
	private Options owner;

	PlayNowAction(Options listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		Options.startGame();
	}
}

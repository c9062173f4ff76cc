/*
 * Menu action that pauses through the bound Options.
 */
package main;

final class PauseAction
	implements Action
{
	private Options owner;

	PauseAction(Options listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		owner.pause();
	}
}

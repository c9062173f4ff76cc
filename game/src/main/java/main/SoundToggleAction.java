/*
 * Menu action that calls the static Options.toggleSound.
 */
package main;

final class SoundToggleAction
	implements Action
{
	private Options owner;

	SoundToggleAction(Options listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		Options.toggleSound();
	}
}

/*
 * Menu action that saves through the bound Options.
 */
package main;

final class SaveAction
	implements Action
{
	private Options owner;

	SaveAction(Options listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		owner.save();
	}
}

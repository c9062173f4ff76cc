/*
 * Menu action whose execute calls the static Options.clearData.
 */
package main;

final class ClearDataAction
	implements Action
{
	private Options owner;

	ClearDataAction(Options listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		Options.clearData();
	}
}

/*
 * Menu action that reloads through the bound Options.
 */
package main;

final class ReloadAction
	implements Action
{
	private Options owner;

	ReloadAction(Options listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		owner.reload();
	}
}

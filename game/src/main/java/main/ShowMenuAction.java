/*
 * Menu action that shows the menu of the bound Options.
 */
package main;

final class ShowMenuAction
	implements Action
{
	private Options owner;

	ShowMenuAction(Options listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		owner.showMenu();
	}
}

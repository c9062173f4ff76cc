package main;

// "Về" leaves the farm for the main menu.
final class ShowMainMenuAction
	implements Action
{
	public final void execute()
	{
		MainMenu.getInstance().show();
	}
}

package main;

// "Về" leaves the farm for the card table the player still sits at, else for the main menu.
final class LeaveFarmAction
	implements Action
{
	/**
	 * Nothing is kept from the screen; the target is chosen at execute time.
	 */
	LeaveFarmAction(GameScreen screen)
	{
	}

	public final void execute()
	{
		if (TableScreen.players != null)
			CardTableScreen.getInstance().show();
		else
			MainMenu.getInstance().show();
	}
}

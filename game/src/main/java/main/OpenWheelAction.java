package main;

// "Vòng quay" shows the lucky wheel of kind 0 over the main menu.
final class OpenWheelAction
	implements Action
{
	private MainMenu owner;

	OpenWheelAction(MainMenu screen)
	{
		owner = screen;
	}

	public final void execute()
	{
		// The kind 0 is cast to short to match show's parameter.
		LuckyWheelScreen.getInstance().show(owner, (short) 0);
	}
}

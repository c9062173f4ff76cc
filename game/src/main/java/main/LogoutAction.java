package main;

final class LogoutAction
	implements Action
{
	private MainMenuListener owner;

	LogoutAction(MainMenuListener listener)
	{
		owner = listener;
	}
	
	public final void execute()
	{
		MainMenuListener.setReady(owner, false);
		owner.selectedSet = 0;
		owner.step = 0;
		ExitTask.getInstance().showLoginScreen();
	}
}

/*
 * Clears the ready flag, resets the server set and step to 0, and returns to the login screen.
 */
package main;

final class LogoutAction
	implements Action
{
	private LoginScreen owner;

	LogoutAction(LoginScreen listener)
	{
		owner = listener;
	}
	
	public final void execute()
	{
		LoginScreen.setReady(owner, false);
		owner.selectedSet = 0;
		owner.step = 0;
		LoginFlow.getInstance().showLoginScreen();
	}
}

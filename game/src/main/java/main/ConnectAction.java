/*
 * Menu action that starts a connection through the bound LoginScreen.
 */
package main;

final class ConnectAction
	implements Action
{
	private LoginScreen owner;

	ConnectAction(LoginScreen listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		owner.connect();
	}
}

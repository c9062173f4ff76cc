/*
 * Login button with two phases. When the screen is not ready, a press marks it ready, prepares it
 * and picks a step of 1 plus a random value based on the selected server set's length. When it is
 * ready and the step is at least 1, a press shows a waiting screen, starts the login flow,
 * connects and sends the credentials. When it is ready with a step below 1, a press clears the
 * ready flag.
 */
package main;

import main.GameCanvas;
import main.GameMidlet;

final class LoginAction
	implements Action
{
	private LoginScreen owner;

	LoginAction(LoginScreen listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		if (LoginScreen.isReady(owner) &&
			owner.step >= 1)
		{
			GameCanvas.showWaiting("Đang đăng nhập");
			LoginFlow.getInstance().loginTime = System.currentTimeMillis();
			LoginFlow login = LoginFlow.getInstance();
			LoginFlow.getInstance().beginLogin();
			GameCanvas.connect();
			// The client hash goes out before the login request. The user name is lowercased,
			// while the password is sent as typed.
			RequestSender.getInstance().sendClientHash(LoginFlow.getInstance().clientId.hashCode());
			RequestSender.getInstance().login(login.userField.getText().toLowerCase(),
				login.passwordField.getText(), "1.8.6");
			return;
		}
		
		if (!LoginScreen.isReady(owner))
		{
			LoginScreen.setReady(owner, true);
			owner.prepare();
			owner.step =
				1 + MathUtil.randomInt(GameMidlet.serverSets[owner.selectedSet].length - 1);
			LoginScreen.refresh(owner);
		}
		else
		{
			LoginScreen.setReady(owner, false);
		}
	}
}

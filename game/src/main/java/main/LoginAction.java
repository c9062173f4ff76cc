package main;

import main.GameCanvas;
import main.GameMidlet;

final class LoginAction
	implements Action
{
	private MainMenuListener owner;

	LoginAction(MainMenuListener listener)
	{
		owner = listener;
	}

	public final void execute()
	{
		if (MainMenuListener.isReady(owner) &&
			owner.step >= 1)
		{
			GameCanvas.showWaiting("Đang đăng nhập");
			ExitTask.getInstance().loginTime = System.currentTimeMillis();
			ExitTask task = ExitTask.getInstance();
			ExitTask.getInstance().beginLogin();
			GameCanvas.connect();
			MessageThreadListener.getInstance().sendClientHash(ExitTask.getInstance().clientId.hashCode());
			MessageThreadListener.getInstance().login(task.userField.getText().toLowerCase(),
				task.passwordField.getText(), "1.8.6");
			return;
		}
		
		if (!MainMenuListener.isReady(owner))
		{
			MainMenuListener.setReady(owner, true);
			owner.prepare();
			owner.step =
				1 + MathUtil.randomInt(GameMidlet.textSets[owner.selectedSet].length - 1);
			MainMenuListener.refresh(owner);
		}
		else
		{
			MainMenuListener.setReady(owner, false);
		}
	}
}

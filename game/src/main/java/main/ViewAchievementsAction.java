package main;

import main.GameCanvas;
import main.GameMidlet;

final class ViewAchievementsAction
	implements Action
{
	ViewAchievementsAction(MainMenuAction menuAction)
	{
	}

	public final void execute()
	{
		GameCanvas.closeMenu();
		RequestSender.getInstance().requestAchievements(((Actor)GameMidlet.localPlayer).netId);
	}
}

/*
 * Closes the menu, then requests achievements for the local player's network id.
 */
package main;

import main.GameCanvas;
import main.GameMidlet;

final class ViewAchievementsAction
	implements Action
{
	ViewAchievementsAction(RoomMenuAction menuAction)
	{
	}

	public final void execute()
	{
		GameCanvas.closeMenu();
		RequestSender.getInstance().requestAchievements(GameMidlet.localPlayer.netId);
	}
}

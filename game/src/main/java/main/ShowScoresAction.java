/*
 * Action that closes the game menu and requests the local player's achievements by netId.
 */
package main;

import main.GameMidlet;

final class ShowScoresAction implements Action
{
    ShowScoresAction(final TableMenuAction menu) {
    }
    
    public final void execute() {
        main.GameCanvas.closeMenu();
        RequestSender.getInstance().requestAchievements(GameMidlet.localPlayer.netId);
    }
}

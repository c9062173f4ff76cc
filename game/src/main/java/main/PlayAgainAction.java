/*
 * Clears the board, rejoins the stored room with its table data and reselects it. It then blanks
 * the status in mode 2, resets the shared screen state and closes the menu.
 */
package main;

import main.GameCanvas;

final class PlayAgainAction implements Action {
	
	private GameOverScreen owner;
	
	PlayAgainAction(GameOverScreen screen)
	{
		owner = screen;
	}
	public final void execute()
	{
		owner.clearBoard();
		RequestSender.getInstance().joinRoom(GameOverScreen.roomId, GameOverScreen.tableData);
		PacketSender.getInstance().sendSelect(GameOverScreen.roomId);

		if (GameOverScreen.mode == 2)
			owner.setStatus("");
		GameOverScreen.resetAll();
		GameCanvas.closeMenu();
	}
}

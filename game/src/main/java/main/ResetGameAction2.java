package main;

import main.GameCanvas;

final class ResetGameAction2 implements Action {
	
	private GameOverScreen owner;
	
	ResetGameAction2(GameOverScreen screen)
	{
		owner = screen;
	}
	public final void execute()
	{
		owner.clearBoard();
		RequestSender.getInstance().joinRoom(GameOverScreen.tableId, GameOverScreen.tableData);
		PacketSender.getInstance().sendSelect(GameOverScreen.tableId);

		if (GameOverScreen.mode == 2)
			owner.setStatus("");
		GameOverScreen.resetAll();
		GameCanvas.closeMenu();
	}
}

package main;

import main.GameCanvas;

final class UpdateAction
	implements Action
{
	UpdateAction(MainMenuAction menuAction)
	{
	}

	public final void execute()
	{
		GameCanvas.closeMenu();
		PacketSender.getInstance().sendPing();
	}
}

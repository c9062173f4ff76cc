package main;

import main.GameCanvas;

final class CloseAndSaveAction
	implements Action
{
	CloseAndSaveAction(RoomListScreen screen)
	{
	}

	public final void execute()
	{
		GameCanvas.scrollBar.ready = false;
		GameCanvas.closeMenu();
		RequestSender.getInstance().sendRequest(9);
	}
}

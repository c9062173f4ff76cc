/*
 * Marks the scroll bar not ready, closes the menu, and then sends request 9.
 */
package main;

import main.GameCanvas;

final class CloseRoomsAction
	implements Action
{
	CloseRoomsAction(RoomListScreen screen)
	{
	}

	public final void execute()
	{
		GameCanvas.scrollBar.ready = false;
		GameCanvas.closeMenu();
		RequestSender.getInstance().sendRequest(9);
	}
}

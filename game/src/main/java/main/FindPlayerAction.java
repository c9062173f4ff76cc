/*
 * Closes the menu, resets the table search and sends a leave message.
 */
package main;

import main.GameCanvas;

final class FindPlayerAction
	implements Action
{
	FindPlayerAction(RoomMenuAction menuAction)
	{
	}

	public final void execute()
	{
		GameCanvas.closeMenu();
		TableSearch.reset();
		PacketSender.getInstance().sendLeave();
	}
}

/*
 * Closes the menu, then sends a ping message.
 */
package main;

import main.GameCanvas;

final class UpdateAction
	implements Action
{
	UpdateAction(RoomMenuAction menuAction)
	{
	}

	public final void execute()
	{
		GameCanvas.closeMenu();
		PacketSender.getInstance().sendPing();
	}
}

/*
 * Closes the menu and sends a select message for the stored room id.
 */
package main;

import main.GameCanvas;

final class OpenListAction
	implements Action
{
	OpenListAction(RoomScreen screen)
	{
	}

	public final void execute()
	{
		GameCanvas.closeMenu();
		PacketSender.getInstance().sendSelect(GameOverScreen.roomId);
	}
}

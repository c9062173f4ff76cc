/*
 * The room list's Menu builds a new vector of entries on each run, shares the options command, and
 * shows the menu with row 0 selected.
 */
package main;

import java.util.Vector;

final class RoomMenuAction
	implements Action
{
	RoomMenuAction(RoomListScreen screen)
	{
	}

	public final void execute()
	{
		Vector list = new Vector();
		list.addElement(new MenuCommand("Tự tìm bàn chơi", new FindPlayerAction(this)));
		list.addElement(new MenuCommand("Cập nhật", new UpdateAction(this)));
		list.addElement(Options.getInstance().optionsCommand);
		list.addElement(new MenuCommand("Xem thành tích", new ViewAchievementsAction(this)));
		GameCanvas.menu.show(list, 0);
	}
}

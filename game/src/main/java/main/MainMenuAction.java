package main;

import java.util.Vector;

import main.GameCanvas;

final class MainMenuAction
	implements Action
{
	MainMenuAction(RoomListScreen screen)
	{
	}

	public final void execute()
	{
		Vector list = new Vector();
		list.addElement(new Command2("Tự tìm bàn chơi", new FindPlayerAction(this)));
		list.addElement(new Command2("Cập nhật", new UpdateAction(this)));
		list.addElement(((Options) Options.getInstance()).optionsCommand);
		list.addElement(new Command2("Xem thành tích", new ViewAchievementsAction(this)));
		GameCanvas.menu.show(list, 0);
	}
}

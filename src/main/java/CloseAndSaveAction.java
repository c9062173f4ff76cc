import main.GameCanvas;

final class CloseAndSaveAction
	implements Action
{
	CloseAndSaveAction(RoomListScreen screen)
	{
	}

	public final void execute()
	{
		GameCanvas.popup.ready = false;
		GameCanvas.closeMenu();
		MessageThreadListener.getInstance().sendRequest(9);
	}
}

/*
 * An action that, when run, hands the room list screen's selection to its onSelect.
 */
package main;

final class OpenRoomAction implements Action {

	private RoomListScreen owner;
	
	OpenRoomAction(RoomListScreen screen)
	{
		owner = screen;
	}

	public final void execute()
	{
		owner.onSelect();
	}
}

package main;

/**
 * A screen inside a room, at or after a table: its menu leads back to the room's table list.
 */
public abstract class RoomScreen extends ListScreen
{
	/**
	 * Each screen gets its own command, bound to that screen through OpenListAction.
	 */
	MenuCommand listCommand = new MenuCommand("Về danh sách bàn", new OpenListAction(this));
}

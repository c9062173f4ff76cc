/*
 * Binds one UserInfo so that executing selects it on the screen with argument 1.
 */
package main;

final class SelectItemAction
	implements Action
{
	private GameScreen owner;
	private final UserInfo item;
	
	SelectItemAction(GameScreen screen, UserInfo entry)
	{
		owner = screen;
		item = entry;
	}

	public final void execute()
	{
		owner.selectItem(item, 1);
	}
}

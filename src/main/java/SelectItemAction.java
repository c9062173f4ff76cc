final class SelectItemAction
	implements Action
{
	private GameScreen owner;
	private final ListEntry item;
	
	SelectItemAction(GameScreen screen, ListEntry entry)
	{
		owner = screen;
		item = entry;
	}

	public final void execute()
	{
		owner.selectItem(item, 1);
	}
}

package main;

final class RefreshListAction2
	implements Action
{
	private GameScreen owner;
	
	RefreshListAction2(GameScreen screen)
	{
		owner = screen;
	}
	
	public final void execute()
	{
		GameScreen.refreshAll();
	}
}

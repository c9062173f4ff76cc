package main;

// "Nông trại" asks for the player's own farm.
final class ShowOwnFarmAction
	implements Action
{
	ShowOwnFarmAction(MainMenu screen)
	{
	}

	public final void execute()
	{
		// Always shows the local player's farm, whichever screen built this action.
		GameScreen.showPlayer(GameMidlet.localPlayer.netId);
	}
}

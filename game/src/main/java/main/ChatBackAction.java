package main;

import main.GameCanvas;

final class ChatBackAction
	implements Action
{
	private OptionsScreen owner;
	
	ChatBackAction(OptionsScreen ownerInstance)
	{
		owner = ownerInstance;
	}

	public final void execute()
	{
		GameCanvas.scrollBar.ready = false;
		owner.previousScreen.show();
	}
}

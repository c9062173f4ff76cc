/*
 * The back command of the options: it clears the scroll bar's ready flag and shows again the
 * screen the options were opened over.
 */
package main;

import main.GameCanvas;

final class OptionsBackAction
	implements Action
{
	private OptionsScreen owner;
	
	OptionsBackAction(OptionsScreen ownerInstance)
	{
		owner = ownerInstance;
	}

	public final void execute()
	{
		GameCanvas.scrollBar.ready = false;
		owner.previousScreen.show();
	}
}

package main;

// Opens the chat over the current screen.
final class OpenChatAction
	implements Action
{
	public final void execute()
	{
		// The current screen must be a ListScreen, or the cast throws.
		ChatManager.getInstance().open((ListScreen) GameCanvas.currentScreen);
	}
}

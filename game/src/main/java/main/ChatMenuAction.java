package main;

// The chat's Menu closes a conversation's tab; on the inbox it leaves the chat.
final class ChatMenuAction
	implements Action
{
	private ChatManager owner;

	ChatMenuAction(ChatManager manager)
	{
		owner = manager;
	}

	public final void execute()
	{
		// The tab acted on is always the one selected when Menu is pressed.
		ChatWindow window = owner.getWindow(owner.selectedIndex);
		if (window == owner.inboxWindow)
			owner.parent.show();
		else
			owner.removeWindow(window);
	}
}

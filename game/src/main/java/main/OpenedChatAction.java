package main;

// Chat in a conversation begun here sends the field.
final class OpenedChatAction
	implements Action
{
	private ChatManager owner;

	OpenedChatAction(ChatManager manager)
	{
		owner = manager;
	}

	public final void execute()
	{
		// Sends whatever the chat manager currently holds.
		owner.sendMessage();
	}
}

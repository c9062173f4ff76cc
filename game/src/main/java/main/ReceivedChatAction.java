package main;

// Chat in a conversation a player began sends the field.
final class ReceivedChatAction
	implements Action
{
	private ChatManager owner;

	ReceivedChatAction(ChatManager manager)
	{
		owner = manager;
	}

	public final void execute()
	{
		// The action carries no text; what is sent comes from the manager.
		owner.sendMessage();
	}
}

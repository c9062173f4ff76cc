package main;

// The inbox's Chat sends the field.
final class InboxChatAction
	implements Action
{
	private ChatManager owner;

	InboxChatAction(ChatManager manager)
	{
		owner = manager;
	}

	/**
	 * Delegates to sendMessage on the manager given at construction.
	 */
	public final void execute()
	{
		owner.sendMessage();
	}
}

package main;

// A connection that timed out or failed goes back to the login screen with its notice.
final class ConnectFailedAction
	implements Action
{
	/**
	 * The handler argument is not kept.
	 */
	ConnectFailedAction(MessageHandler handler)
	{
	}

	public final void execute()
	{
		// timedOut is set by the timeout watcher and cleared before each connect.
		MessageHandler.back(GameConnection.timedOut ? "Hết thời gian kết nối" : "Không kết nối được");
	}
}

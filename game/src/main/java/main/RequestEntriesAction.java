package main;

// Asks the server for the entry menu.
final class RequestEntriesAction
	implements Action
{
	/**
	 * The globals argument is ignored; the request goes through a static call.
	 */
	RequestEntriesAction(Globals globals)
	{
	}

	public final void execute()
	{
		Globals.requestEntries();
	}
}

package main;

// Asks the server for the entry menu.
final class RequestEntriesAction
	implements Action
{
	public final void execute()
	{
		Globals.requestEntries();
	}
}

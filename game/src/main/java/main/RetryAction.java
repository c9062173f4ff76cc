package main;

/**
 * OK on a place's request: the entry menu comes again from the server.
 */
final class RetryAction implements Action
{
	/**
	 * The entry argument is ignored; a retry always requests the whole entry menu.
	 */
	RetryAction(ServerEntryAction entry)
	{
	}

	public final void execute()
	{
		Globals.requestEntries();
	}
}

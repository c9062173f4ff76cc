/**
 * Ends the application once the 6000 ms "Version obsolete" alert has been shown.
 */
public final class ExitTask extends Thread
{
	private final FbClient owner;

	public ExitTask(FbClient ownerInstance)
	{
		owner = ownerInstance;
	}

	public final void run()
	{
		try
		{
			// This matches the alert timeout, so the alert stays readable until the exit.
			Thread.sleep(6000);
		}
		catch (InterruptedException ignored)
		{
		}
		FbClient.getMidlet(owner).notifyDestroyed();
	}
}

import java.io.IOException;

/**
 * Logs in at start with the saved email and password, behind the loading screen.
 */
public final class StartupTask extends Thread
{
	private final FbClient owner;
	private final Object[] saved;

	public StartupTask(FbClient ownerInstance, Object[] savedSettings)
	{
		owner = ownerInstance;
		saved = savedSettings;
	}

	public final void run()
	{
		try
		{
			// A space stands for @ in the email, as the login form allows. The password loses
			// white space at either end.
			FbClient.login(owner, ((String) saved[0]).replace(' ', '@'), ((String) saved[1]).trim());
		}
		catch (LoginException ignored)
		{
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// The network alert leads to a fresh login form.
			FbClient.getDisplay(owner).setCurrent(FbClient.getNetworkAlert(), FbClient.createLoginForm(owner));
		}
	}
}

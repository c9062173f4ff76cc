package main;

/**
 * The login flow: the login screen after the splash, and what a login needs.
 */
public final class ExitTask
{
	private static ExitTask instance;
	public long loginTime;
	public String clientId;
	public LoginException userField = new LoginException(), passwordField = new LoginException();
	MainMenuListener loginScreen;
	String address;

	private ExitTask()
	{
		passwordField.masked = true;
	}

	public static ExitTask getInstance()
	{
		if (instance == null)
			instance = new ExitTask();
		return instance;
	}

	// It is called on each late splash tick and acts once.
	public final void start()
	{
		if (loginScreen == null)
		{
			loginScreen = new MainMenuListener();
			SplashScreen.releaseLogo();
			showLoginScreen();
		}
	}

	public final void showLoginScreen()
	{
		Connection2.getInstance().close();
		GameCanvas.hideWaiting();
		MainMenuListener.notice = null;
		loginScreen.show();
	}

	// Keeps the chosen address and this device's id in the record store.
	public final void beginLogin()
	{
		address = GameMidlet.textSets[loginScreen.selectedSet][loginScreen.step];
		if (clientId == null)
		{
			byte[] saved = MathUtil.loadRecord("client");
			if (saved != null)
				clientId = new String(saved);
			else
			{
				clientId = System.currentTimeMillis() + "-" + MathUtil.randomInt(1000000);
				try
				{
					MathUtil.saveRecord("client", clientId.getBytes());
				}
				catch (Exception e)
				{
				}
			}
		}
	}
}

package main;

/**
 * The login flow: the login screen after the splash, and what a login needs.
 */
public final class LoginFlow
{
	private static LoginFlow instance;
	public long loginTime;
	public String clientId;
	public InputField userField = new InputField(), passwordField = new InputField();
	LoginScreen loginScreen;
	String address;

	private LoginFlow()
	{
		passwordField.masked = true;
	}

	public static LoginFlow getInstance()
	{
		if (instance == null)
			instance = new LoginFlow();
		return instance;
	}

	// It is called on each late splash tick and acts once.
	public final void start()
	{
		if (loginScreen == null)
		{
			loginScreen = new LoginScreen();
			SplashScreen.releaseLogo();
			showLoginScreen();
		}
	}

	public final void showLoginScreen()
	{
		// Any open connection is closed before the form shows again.
		GameConnection.getInstance().close();
		GameCanvas.hideWaiting();
		LoginScreen.notice = null;
		loginScreen.show();
	}

	// Keeps the chosen address and this device's id in the record store.
	public final void beginLogin()
	{
		// LoginAction only calls this with step at least 1, so entry 0, the title, is not used as
		// an address.
		address = GameMidlet.serverSets[loginScreen.selectedSet][loginScreen.step];
		if (clientId == null)
		{
			byte[] saved = MathUtil.loadRecord("client");
			if (saved != null)
				clientId = new String(saved);
			else
			{
				// A new id is the current millis, a dash and a random number, e.g. "12345-678".
				clientId = System.currentTimeMillis() + "-" + MathUtil.randomInt(1000000);
				// If the save fails, the id lasts only for this run.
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

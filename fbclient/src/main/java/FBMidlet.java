import javax.microedition.midlet.MIDlet;

/**
 * The social client's MIDlet: it reads the server address from the application properties and
 * starts FbClient, which shows the first screen.
 */
public final class FBMidlet extends MIDlet
{
	public static final short protocolMajor = 1;
	public static final short protocolMinor = 0;

	/**
	 * The server's host:port, from the Social-Server property of the .jad.
	 */
	public static String server;

	private FbClient client;

	protected final void startApp()
	{
		// startApp runs again after every pause. The null check keeps a single client and reads
		// the property only once.
		if (client == null)
		{
			server = getAppProperty("Social-Server");
			client = new FbClient(this);
		}
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
	}
}

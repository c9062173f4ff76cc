import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class LoginListener implements CommandListener
{
	public final FbClient client;

	private final TextField login;
	private final TextField pass;

	public LoginListener(FbClient clientInstance, TextField loginField, TextField passField)
	{
		client = clientInstance;
		login = loginField;
		pass = passField;
	}

	/**
	 * Quit ends the MIDlet. Login saves the email, the password when Save password is ticked, and
	 * the two ticks, then logs in on its own thread behind the loading screen.
	 */
	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd.getCommandType() == Command.EXIT)
		{
			FbClient.getMidlet(client).notifyDestroyed();
			return;
		}

		if (cmd.getLabel().equals("Login"))
		{
			boolean savePassword = FbClient.getSavePassword().booleanValue();
			// The settings are saved before the login starts, so they hold even if the login
			// fails. The ticks come from FbClient, which LoginItemListener keeps current.
			Settings.save(login.getString(), savePassword ? pass.getString() : "", savePassword, FbClient.getAutoLogin().booleanValue());
			FbClient.showLoadingScreen(client, d);
			// The email is read now, but the password field is passed itself and read on the
			// thread.
			new NetworkRequestThread(this, login.getString(), pass, d).start();
		}
	}

	public static FbClient getClient(LoginListener listener)
	{
		return listener.client;
	}
}

/*
 * Dispatches the main menu's commands. Row 0 opens the status form, and any other row starts a
 * ScreenLoader named by that row's label. Back asks before quitting, Search opens the search form,
 * Logout returns to the login form, and Help or About show an alert. Commands are matched by type
 * and then by label, so any command left unmatched shows About.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class MainMenuListener implements CommandListener
{
	public final FbClient owner;

	private final List list;

	public MainMenuListener(FbClient ownerInstance, List mainList)
	{
		owner = ownerInstance;
		list = mainList;
	}

	/**
	 * Row 0 (Update Your Status) opens its form; every other row is loaded by ScreenLoader from
	 * its label, for the current user.
	 */
	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd == List.SELECT_COMMAND)
		{
			int index = list.getSelectedIndex();
			if (index == 0)
			{
				FbClient.getDisplay(owner).setCurrent(FbClient.createStatusForm(owner));
				return;
			}
			FbClient.showLoadingScreen(owner, d);
			new ScreenLoader(owner, list.getString(index), FbClient.getCurrentUser(), d).start();
			return;
		}

		if (cmd.getCommandType() == Command.BACK)
		{
			// A null yes-screen makes ConfirmExitListener end the MIDlet.
			FbClient.getDisplay(owner).setCurrent(FbClient.createConfirmationForm(owner, null, d, "Are you sure?"));
			return;
		}

		if (cmd.getLabel().equals("Search"))
		{
			FbClient.getDisplay(owner).setCurrent(FbClient.createSearchForm(owner, d));
			return;
		}

		if (cmd.getLabel().equals("Logout"))
		{
			try
			{
				// A failed logout request is only logged; the login form is shown either way.
				FbClient.logout(owner);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			FbClient.getDisplay(owner).setCurrent(FbClient.createLoginForm(owner));
			return;
		}

		Alert info;
		if (cmd.getLabel().equals("Help"))
		{
			info = new Alert("Help", "Choose a row to open it. Search finds people by name. Logout goes back to the login form, Quit ends the program.", null, null);
		}
		else
		{
			info = new Alert("About", "Social client\nVersion " + FbClient.getVersion(owner), null, null);
		}
		// FOREVER keeps the alert until the user dismisses it, and the menu d then returns.
		info.setTimeout(Alert.FOREVER);
		FbClient.getDisplay(owner).setCurrent(info, d);
	}
}

/*
 * Routes the commands of a friends-list screen for one profile. Command type 2 goes back to the
 * main menu, and the Search, Poke and Send a msg labels open a form or send a poke. Picking a list
 * entry shows a loading screen while a ScreenLoader thread fetches the chosen screen. The checks
 * run in order and every handled case returns, so each command triggers at most one action.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class BrowseCommandListener implements CommandListener
{
	public final FbClient owner;
	
	private final Profile item;
	private final List list;

	public BrowseCommandListener(FbClient ownerInstance, Profile userItem, List friendsList)
	{
		owner = ownerInstance;
		item = userItem;
		list = friendsList;
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd.getCommandType() == 2)
		{
			FbClient.getDisplay(owner).setCurrent(FbClient.createMainMenu(owner));
			return;
		}

		if (cmd.getLabel().equals("Search"))
		{
			FbClient.getDisplay(owner).setCurrent(FbClient.createSearchForm(owner, d));
			return;
		}

		if (cmd.getLabel().equals("Poke"))
		{
			try
			{
				FbClient.sendPoke(owner, item.id);
			}
			catch (IOException e)
			{
				// A failed poke swaps in the network alert, so the exception never leaves the UI
				// callback.
				FbClient.getDisplay(owner).setCurrent(FbClient.getNetworkAlert());
			}
			return;
		}

		if (cmd.getLabel().equals("Send a msg"))
		{
			FbClient.getDisplay(owner).setCurrent(FbClient.createMessageForm(owner, item));

			return;
		}

		if (cmd == List.SELECT_COMMAND)
		{
			// The entry's text becomes the label ScreenLoader works from.
			String label = list.getString(list.getSelectedIndex());
			FbClient.showLoadingScreen(owner, d);
			// Loading runs on its own thread so this callback returns at once and the loading
			// screen can be painted.
			Thread nowAction = new ScreenLoader(owner, label, item, d);
			nowAction.start();
		}
	}

	public static FbClient getOwner(BrowseCommandListener listener)
	{
		return listener.owner;
	}
}

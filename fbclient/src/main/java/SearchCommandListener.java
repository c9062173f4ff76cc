/*
 * Handles the search form. Cancel returns to parent. Search reads the typed name, shows the
 * loading screen and runs the lookup on a worker thread. The worker shows the results unless
 * Cancel was pressed meanwhile; on failure it shows the network alert over the form. The choice
 * group passed in is not kept.
 */
import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class SearchCommandListener implements CommandListener
{
	private final FbClient owner;
	private final Displayable parent;
	private final TextField field;

	public SearchCommandListener(FbClient ownerInstance, Displayable parentScreen, TextField textField, ChoiceGroup choiceGroup)
	{
		owner = ownerInstance;
		parent = parentScreen;
		field = textField;
	}

	/**
	 * Cancel goes back to where the search started; Search looks the name up behind the loading
	 * screen, and the results go back to this form.
	 */
	public final void commandAction(Command cmd, final Displayable d)
	{
		if (cmd.getCommandType() == Command.CANCEL)
		{
			FbClient.getDisplay(owner).setCurrent(parent);
			return;
		}

		if (cmd.getLabel().equals("Search"))
		{
			// The query is read on the UI thread before the worker starts, so typing during the
			// load does not change it.
			final String query = field.getString();
			FbClient.showLoadingScreen(owner, d);
			new Thread()
			{
				public final void run()
				{
					try
					{
						List results = FbClient.showSearchResults(owner, d, query);
						if (!FbClient.getConnection(owner).cancelled)
						{
							FbClient.getDisplay(owner).setCurrent(results);
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
						FbClient.getDisplay(owner).setCurrent(FbClient.getNetworkAlert(), d);
					}
				}
			}.start();
		}
	}
}

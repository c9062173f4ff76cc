/*
 * Handles the news feed's commands. Back builds the main menu again. Next and Prev hand the
 * command and the shared page numbers in stat to a PageLoader thread behind the loading screen.
 * getClient is how that loader reaches the client.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class NewsFeedListener implements CommandListener
{
	public final FbClient client;

	private final short[] stat;

	public NewsFeedListener(FbClient clientInstance, short[] pageStat)
	{
		client = clientInstance;
		stat = pageStat;
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd.getCommandType() == Command.BACK)
		{
			FbClient.getDisplay(client).setCurrent(FbClient.createMainMenu(client));
			return;
		}

		if (cmd.getLabel().equals("Next") || cmd.getLabel().equals("Prev"))
		{
			FbClient.showLoadingScreen(client, d);
			new PageLoader(this, cmd, stat).start();
		}
	}

	public static FbClient getClient(NewsFeedListener listener)
	{
		return listener.client;
	}
}

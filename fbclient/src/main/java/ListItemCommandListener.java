/*
 * Handles a wall's commands. Exit leaves for the main menu or the profile list. Write opens a post
 * box. Next and Prev load the neighbouring page of ten posts on a worker thread. Of the list and
 * vector passed in, neither is kept; only the profile and the shared stat array are.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The commands of a wall: leave, page with Next and Prev, and Write a post.
 */
public final class ListItemCommandListener implements CommandListener
{
	private final FbClient owner;
	private final Profile profile;
	private final short[] stat;

	public ListItemCommandListener(FbClient ownerInstance, Profile target, List wallPosts, Vector data, short[] pageStat)
	{
		owner = ownerInstance;
		profile = target;
		stat = pageStat;
	}

	public final void commandAction(Command cmd, final Displayable d)
	{
		if (cmd.getCommandType() == Command.EXIT)
		{
			FbClient.getDisplay(owner).setCurrent(profile == FbClient.getCurrentUser() ?
				(Displayable) FbClient.createMainMenu(owner) :
				FbClient.createProfileList(owner, profile));
			return;
		}

		if (cmd.getLabel().equals("Write"))
		{
			FbClient.getDisplay(owner).setCurrent(FbClient.createPostWallBox(owner, profile));
			return;
		}

		// For example, stat[1] = 20 gives page 2, so Next asks for page 3 and Prev for page 1;
		// stat[1] = 25 gives page 3.
		if (cmd.getLabel().equals("Next") || cmd.getLabel().equals("Prev"))
		{
			// The last post shown is stat[1], so (stat[1] + 9) / 10 is the page on show.
			final short pageNo = (short) ((stat[1] + 9) / 10 + (cmd.getLabel().equals("Next") ? 1 : -1));
			FbClient.showLoadingScreen(owner, d);
			new Thread()
			{
				public final void run()
				{
					try
					{
						List list = FbClient.createWallPostsList(owner, profile, pageNo);
						// A null list is never shown, and neither is a list that arrives after
						// Cancel.
						if (list != null && !FbClient.getConnection(owner).cancelled)
						{
							FbClient.getDisplay(owner).setCurrent(list);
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

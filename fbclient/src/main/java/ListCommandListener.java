/*
 * Reacts to commands on an albums list. Back goes to the main menu or to the profile list. Detail
 * shows the chosen album's fields in an alert that stays until dismissed. Selecting a row loads
 * that album's photos on a worker thread behind the loading screen, and shows them only if Cancel
 * was not pressed meanwhile.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The commands of an albums list: leave, Detail of the chosen album, and a row opens its photos.
 */
public final class ListCommandListener implements CommandListener
{
	private final FbClient owner;
	private final List list;
	private final Profile profile;
	private final Vector albums;

	public ListCommandListener(FbClient ownerInstance, List albumList, Profile target, Vector albumInfo)
	{
		owner = ownerInstance;
		list = albumList;
		profile = target;
		albums = albumInfo;
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd.getCommandType() == Command.BACK)
		{
			// This is an identity comparison: only the very Profile object held as current user
			// leads to the main menu, not an equal copy.
			FbClient.getDisplay(owner).setCurrent(profile == FbClient.getCurrentUser() ?
				(Displayable) FbClient.createMainMenu(owner) :
				FbClient.createProfileList(owner, profile));
			return;
		}

		final int pos = list.getSelectedIndex();
		// getSelectedIndex is -1 on an empty list, so Detail and select then do nothing.
		if (pos < 0)
		{
			return;
		}

		if (cmd.getLabel().equals("Detail"))
		{
			// Album slots: 1 name, 2 photo count, 3 description, 4 location, 5 created, 6 modified.
			Object[] info = (Object[]) albums.elementAt(pos);
			Alert detail = new Alert((String) info[1], "Photos: " + info[2] + "\n" + info[3] + "\nLocation: " + info[4]
				+ "\nCreated: " + info[5] + "\nModified: " + info[6], null, null);
			detail.setTimeout(Alert.FOREVER);
			FbClient.getDisplay(owner).setCurrent(detail, d);
			return;
		}

		if (cmd == List.SELECT_COMMAND)
		{
			FbClient.showLoadingScreen(owner, d);
			new Thread()
			{
				public final void run()
				{
					try
					{
						List photos = FbClient.createPhotoAlbumList(owner, profile, pos);
						// Cancel sets this flag and has already shown the earlier screen, so a
						// late result is dropped.
						if (!FbClient.getConnection(owner).cancelled)
						{
							FbClient.getDisplay(owner).setCurrent(photos);
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
						FbClient.getDisplay(owner).setCurrent(FbClient.getNetworkAlert(), list);
					}
				}
			}.start();
		}
	}
}

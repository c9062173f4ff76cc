import java.io.IOException;

import javax.microedition.lcdui.Displayable;

/**
 * Loads the screen for a row of the main menu or of a profile list, named by the row's label,
 * while the loading screen shows. parent is the screen the row was chosen on.
 */
public final class ScreenLoader extends Thread
{
	private final FbClient owner;
	private final String label;
	private final Profile profile;
	private final Displayable parent;

	public ScreenLoader(FbClient ownerInstance, String rowLabel, Profile target, Displayable parentScreen)
	{
		owner = ownerInstance;
		label = rowLabel;
		profile = target;
		parent = parentScreen;
	}

	public final void run()
	{
		try
		{
			// Each branch runs on this thread while the loading screen shows; a label matching no
			// row falls to the last branch.
			Displayable next;
			if (label.equals("News Feed"))
			{
				next = FbClient.createStoriesList(owner, (short) 1);
			}
			else if (label.equals("Friends Status"))
			{
				next = FbClient.createFriendsStatusList(owner, (short) 1);
			}
			else if (label.equals("Friends"))
			{
				next = FbClient.createFriendsList(owner);
			}
			else if (label.equals("Inbox"))
			{
				next = FbClient.createInboxList(owner);
			}
			else if (label.equals("Pokes"))
			{
				next = FbClient.createPokesList(owner);
			}
			else if (label.equals("Wall"))
			{
				// It is null when the wall is refused; the refusal alert is already on show.
				next = FbClient.createWallPostsList(owner, profile, (short) 1);
			}
			else if (label.equals("Albums"))
			{
				next = FbClient.createAlbumsList(owner, profile);
			}
			else if (label.equals("Info & Pic"))
			{
				next = FbClient.createInfoForm(owner, profile);
			}
			else
			{
				// Any other label is the photos row, titled by its label, as in "Photos of You".
				next = FbClient.createAlbumPhotos(owner, parent, label, FbClient.fetchPhotoList(owner, profile.id));
			}

			// A null screen, or a load cancelled from the loading screen, leaves what is on show
			// untouched.
			if (next != null && !FbClient.getConnection(owner).cancelled)
			{
				FbClient.getDisplay(owner).setCurrent(next);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// The alert falls back to parent, not to the loading screen, so the row can be chosen
			// again.
			FbClient.getDisplay(owner).setCurrent(FbClient.getNetworkAlert(), parent);
		}
	}
}

/*
 * Handles a photos list and the photo forms opened from it. Selecting a row fetches that photo by
 * id on a worker thread. It then builds a form with the image, when there is one, and the caption.
 * That form uses this same listener, so Back on a photo returns to the list, and Back on the list
 * returns to the parent.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * A list of photos: Back, and a row shows that photo large with its caption.
 */
public final class ListSelectListener implements CommandListener
{
	private final FbClient owner;
	private final Displayable parent;
	private final List photos;
	private final long[] ids;

	public ListSelectListener(FbClient ownerInstance, Displayable parentScreen, List photoList, long[] photoIds)
	{
		owner = ownerInstance;
		parent = parentScreen;
		photos = photoList;
		ids = photoIds;
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd.getCommandType() == Command.BACK)
		{
			FbClient.getDisplay(owner).setCurrent(d == photos ? parent : photos);
			return;
		}

		if (cmd == List.SELECT_COMMAND)
		{
			final long id = ids[photos.getSelectedIndex()];
			FbClient.showLoadingScreen(owner, d);
			new Thread()
			{
				public final void run()
				{
					// The photo's id, image and caption, or null when it could not be had.
					Object[] info = FbClient.fetchAlbumInfo(owner, id);
					// The cancel check comes before the null check, so a cancelled load never
					// shows the network alert.
					if (FbClient.getConnection(owner).cancelled)
					{
						return;
					}
					if (info == null)
					{
						FbClient.getDisplay(owner).setCurrent(FbClient.getNetworkAlert(), photos);
						return;
					}
					Form photo = new Form(null);
					// A missing image still leaves the caption on the form.
					if (info[1] != null)
					{
						photo.append((Image) info[1]);
					}
					photo.append("\n" + info[2]);
					photo.addCommand(new Command("Back", Command.BACK, 1));
					photo.setCommandListener(ListSelectListener.this);
					FbClient.getDisplay(owner).setCurrent(photo);
				}
			}.start();
		}
	}
}

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Search results: Back, and a row opens that user: a friend's profile list, or the detail form
 * of anybody else.
 */
public final class SearchResultListener implements CommandListener
{
	private final FbClient owner;
	private final Displayable parent;
	private final List results;
	private final Vector data;
	private final int[] ids;

	public SearchResultListener(FbClient ownerInstance, Displayable parentScreen, List resultList, Vector resultData, int[] userIds)
	{
		owner = ownerInstance;
		parent = parentScreen;
		results = resultList;
		data = resultData;
		ids = userIds;
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd.getCommandType() == Command.BACK)
		{
			FbClient.getDisplay(owner).setCurrent(parent);
			return;
		}

		if (cmd == List.SELECT_COMMAND)
		{
			// pos indexes data and ids alike, so both must hold one entry per row, in row order.
			int pos = results.getSelectedIndex();
			// An entry holds id, name, extra text, flag and image.
			Object[] info = (Object[]) data.elementAt(pos);
			if (FbClient.isFriend(owner, ids[pos]))
			{
				// A friend gets a new Profile with only id and name; its friends stay unset and
				// its albums empty.
				FbClient.getDisplay(owner).setCurrent(FbClient.createProfileList(owner, new Profile(ids[pos], (String) info[1])));
			}
			else
			{
				// Anyone else gets a detail form with name and extra text on two lines, plus the
				// image; results is its way back.
				FbClient.getDisplay(owner).setCurrent(FbClient.createProfileDetailForm(owner, results, ids[pos], info[1] + "\n" + info[2], (Image) info[4]));
			}
		}
	}
}

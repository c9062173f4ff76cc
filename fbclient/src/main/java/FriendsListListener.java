/*
 * Handles the friends list. Exit returns to a new main menu, and selecting a row opens that
 * friend's profile list. The row position indexes both ids and names, so both arrays must line up
 * with the list's rows.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class FriendsListListener implements CommandListener
{
	private final FbClient owner;
	private final List list;
	private final int[] ids;
	private final String[] names;

	public FriendsListListener(FbClient ownerInstance, List friendsList, int[] friendIds, String[] friendNames)
	{
		owner = ownerInstance;
		list = friendsList;
		ids = friendIds;
		names = friendNames;
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd.getCommandType() == Command.EXIT)
		{
			FbClient.getDisplay(owner).setCurrent(FbClient.createMainMenu(owner));
			return;
		}

		if (cmd == List.SELECT_COMMAND)
		{
			int pos = list.getSelectedIndex();
			FbClient.getDisplay(owner).setCurrent(FbClient.createProfileList(owner, new Profile(ids[pos], names[pos])));
		}
	}
}

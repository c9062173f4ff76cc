import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Back, Reply and Delete on a message thread. info is the inbox row (id at 0, folder at 5) with
 * the two reply values at 6 and 7.
 */
public final class MessageThreadListener implements CommandListener
{
	private final FbClient owner;
	private final Displayable parent;
	private final List thread;
	private final String[] info;

	/**
	 * messages is not kept.
	 */
	public MessageThreadListener(FbClient ownerInstance, Displayable parentList, List messageThread, String[] newInfo, Vector messages)
	{
		owner = ownerInstance;
		parent = parentList;
		thread = messageThread;
		info = newInfo;
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd.getCommandType() == Command.BACK)
		{
			FbClient.getDisplay(owner).setCurrent(parent);
			return;
		}

		if (cmd.getLabel().equals("Reply"))
		{
			// The reply box gets the thread list and the whole inbox row.
			FbClient.getDisplay(owner).setCurrent(FbClient.createSendMessageBox(owner, thread, info));
			return;
		}

		if (cmd.getLabel().equals("Delete"))
		{
			// Delete asks first. The form gets the inbox, the thread, and the id and folder from
			// the row.
			FbClient.getDisplay(owner).setCurrent(FbClient.createDeleteForm(owner, parent, thread, "Delete this message?", info[0], info[5]));
		}
	}
}

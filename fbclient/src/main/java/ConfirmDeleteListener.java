/*
 * Handles the answer on a delete confirmation. Cancel returns to the cancel screen. Any other
 * command sends the delete request and, once the server replies, shows a freshly built inbox. A
 * failed exchange shows the network alert, which returns to the ok screen when dismissed.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Yes deletes the message (request 1023 with the message id and its folder) and shows the inbox
 * again without it; No goes back to the cancel screen.
 */
public final class ConfirmDeleteListener implements CommandListener
{
	private final FbClient owner;
	private final String messageId;
	private final String folder;
	private final Displayable ok;
	private final Displayable cancel;

	public ConfirmDeleteListener(FbClient ownerInstance, String id, String folderName, Displayable okScreen, Displayable cancelScreen)
	{
		owner = ownerInstance;
		messageId = id;
		folder = folderName;
		ok = okScreen;
		cancel = cancelScreen;
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd.getCommandType() == Command.CANCEL)
		{
			FbClient.getDisplay(owner).setCurrent(cancel);
			return;
		}
		try
		{
			ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(outBytes);
			// The request code comes first, then the id and the folder as UTF strings; exchange
			// adds the int length prefix in front.
			out.writeShort(1023);
			out.writeUTF(messageId);
			out.writeUTF(folder);
			out.close();
			// The reply stream is not read: success means only that exchange returned without an
			// IOException.
			FbClient.getConnection(owner).exchange(outBytes);
			FbClient.getDisplay(owner).setCurrent(FbClient.createInboxList(owner));
		}
		catch (IOException e)
		{
			FbClient.getDisplay(owner).setCurrent(FbClient.getNetworkAlert(), ok);
		}
	}
}

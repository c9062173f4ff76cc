/*
 * Handles the commands of a text box that posts to a profile's wall. The screen to return to is
 * worked out first: the main menu when the target is the current user, otherwise that profile's
 * list. Command type 3 asks for confirmation before leaving. Post sends the box text and shows the
 * return screen, or shows the network alert if sending throws.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

public final class PostCommandListener implements CommandListener
{
	public final FbClient owner;
	
	private final Profile target;
	private final TextBox textBox;

	public PostCommandListener(FbClient ownerInstance, Profile prof, TextBox box)
	{
		owner = ownerInstance;
		target = prof;
		textBox = box;
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		// This is an identity comparison, so only the exact object returned by getCurrentUser
		// counts as the user's own profile.
		List list = target == FbClient.getCurrentUser() ?
			FbClient.createMainMenu(owner) :
			FbClient.createProfileList(owner, target);

		if (cmd.getCommandType() == 3)
		{
			Displayable alert = FbClient.createConfirmationForm(owner, list, d, "Are you sure?");
			FbClient.getDisplay(owner).setCurrent(alert);
			return;
		}

		if ("Post".equals(cmd.getLabel()))
		{
			try
			{
				FbClient.sendWallPost(owner, target.id, textBox.getString());
				FbClient.getDisplay(owner).setCurrent(list);
			}
			catch (IOException e)
			{
				FbClient.getDisplay(owner).setCurrent(FbClient.getNetworkAlert());
			}
			return;
		}

	}
}

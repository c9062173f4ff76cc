import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Yes (OK) shows the yes screen, or ends the MIDlet when there is none; No (CANCEL) shows the
 * no screen.
 */
public final class ConfirmExitListener implements CommandListener
{
	private final FbClient owner;
	private final Displayable yes;
	private final Displayable no;

	public ConfirmExitListener(FbClient ownerInstance, Displayable yesScreen, Displayable noScreen)
	{
		owner = ownerInstance;
		yes = yesScreen;
		no = noScreen;
	}

	public final void commandAction(Command cmd, Displayable d)
	{
		if (cmd.getCommandType() == Command.CANCEL)
		{
			FbClient.getDisplay(owner).setCurrent(no);
		}
		else if (yes == null)
		{
			FbClient.getMidlet(owner).notifyDestroyed();
		}
		else
		{
			FbClient.getDisplay(owner).setCurrent(yes);
		}
	}
}

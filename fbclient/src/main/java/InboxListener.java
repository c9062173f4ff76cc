/*
 * Handles commands on the inbox list: a Back-type command returns to the main menu, and selecting
 * an entry shows the loading screen while a ListSelectionThread loads that conversation.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class InboxListener implements CommandListener {

    public final FbClient owner;
    private final Vector items;
    private final List list;

    public InboxListener(FbClient owner, Vector items, List list) {
        this.owner = owner;
        this.items = items;
        this.list = list;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Command type 2 is Command.BACK in MIDP.
        if (command.getCommandType() == 2) {
            FbClient.getDisplay(owner).setCurrent(FbClient.createMainMenu(owner));
            return;
        }
        if (command == List.SELECT_COMMAND) {
            // The loading screen is set first, and the fetch runs on its own thread so the UI
            // stays responsive while it works.
            FbClient.showLoadingScreen(owner, displayable);
            new ListSelectionThread(this, displayable, items, list).start();
            return;
        }
    }

    public static FbClient getOwner(InboxListener listener) {
        return listener.owner;
    }
}

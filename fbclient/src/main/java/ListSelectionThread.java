/*
 * Loads the conversation for the selected inbox entry off the UI thread, then shows it. The
 * entry's String[] goes to FbClient.createMessageThreadList. The result is shown only if the
 * owner's connection was not cancelled meanwhile.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class ListSelectionThread extends Thread {

    public final InboxListener listener;
    private final Displayable displayable;
    private final Vector items;
    private final List list;

    public ListSelectionThread(InboxListener owner, Displayable displayable, Vector items, List list) {
        this.listener = owner;
        this.displayable = displayable;
        this.items = items;
        this.list = list;
    }

    public final void run() {
        List list2 = null;
        try {
            // The selected list index picks the matching String[] from items, so items must hold
            // String[] entries in the same order as the list rows.
            list2 = FbClient.createMessageThreadList(InboxListener.getOwner(listener),
                    displayable,
                    (String[]) items.elementAt(list.getSelectedIndex()));
        } catch (IOException ioexception) {
            // On an I/O error, the network alert shows, then the inbox.
            ioexception.printStackTrace();
            FbClient.getDisplay(InboxListener.getOwner(listener)).setCurrent(FbClient.getNetworkAlert(), displayable);
            return;
        }
        // The cancelled flag is checked after loading, so a cancel made while the request ran
        // leaves the built list unshown.
        if (!FbClient.getConnection(InboxListener.getOwner(listener)).cancelled) {
            FbClient.getDisplay(InboxListener.getOwner(listener)).setCurrent(list2);
        }
    }
}

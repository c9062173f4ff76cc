/*
 * Handles commands on a paged friends-status list. A BACK command (type 2) returns to the main
 * menu. "Next" and "Prev" show a loading screen and build the neighbouring page on a background
 * thread, deriving the page number from counts[1] in pages of ten. The thread checks the
 * connection's cancelled flag before switching the display to the new list. An IOException shows
 * the network alert followed by the screen the load started from.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class PageCommandListener implements CommandListener
{
    final public FbClient form;
    /**
     * Held by reference, so each Next or Prev reads whatever counts[1] holds when the load thread
     * runs.
     */
    private final short[] counts;
    
    public PageCommandListener(FbClient form, short[] counts)
    {
        this.counts = counts;
        this.form = form;
    }
    
    public final void commandAction(final Command prevCommand, final Displayable displayable) {
        if (prevCommand.getCommandType() == 2) {
            FbClient.getDisplay(this.form).setCurrent(FbClient.createMainMenu(this.form));
        }
        else if (prevCommand.getLabel().equals("Next") || prevCommand.getLabel().equals("Prev")) {
            FbClient.showLoadingScreen(this.form, displayable);
            // Load the requested page off the UI thread
            new Thread() {
                // The clicked command and the counts array are captured in fields of the loader,
                // so run() works from the values present when the command fired.
                private final Command clicked = prevCommand;
                private final short[] counts = PageCommandListener.this.counts;
                
                public final void run() {
                    
                    try {
                        List list;
                        if (this.clicked.getLabel().equals("Next")) {
                            // counts[1] is rounded up to whole pages of ten to find the current
                            // page: with counts[1] of 25 that page is (25+9)/10 = 3, so Next asks
                            // for page 4 and Prev for page 2.
                            list = FbClient.createFriendsStatusList(getForm(PageCommandListener.this), (short) (1 + ((this.counts[1] + 9) / 10)));
                        }
                        else if (this.clicked.getLabel().equals("Prev")) {
                            list = FbClient.createFriendsStatusList(getForm(PageCommandListener.this), (short) (-1 + ((this.counts[1] + 9) / 10)));
                        }
                        else {
                            list = FbClient.createFriendsStatusList(getForm(PageCommandListener.this), (short)1);
                        }
                        
                        // If the load was cancelled while it ran, the finished list is dropped
                        // instead of replacing the screen now showing.
                        if (FbClient.getConnection(getForm(PageCommandListener.this)).cancelled) {
                            return;
                        }
                        
                        FbClient.getDisplay(getForm(PageCommandListener.this)).setCurrent(list);
                    }
                    catch (IOException error) {
                        // A load failure shows the network alert, then the page it started from.
                        error.printStackTrace();
                        FbClient.getDisplay(getForm(PageCommandListener.this)).setCurrent(FbClient.getNetworkAlert(), displayable);
                    }
                }
            }.start();
        }
    }
    
    /**
     * Static accessor the anonymous loader uses to reach the outer listener's form.
     */
    public static FbClient getForm(final PageCommandListener commandListener) {
        return commandListener.form;
    }
}

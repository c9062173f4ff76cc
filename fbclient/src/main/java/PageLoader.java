/*
 * Background thread that loads one page of stories and shows it. The command label picks the page,
 * FbClient builds a List for it, and the display switches to that list unless the client's
 * connection was marked cancelled in the meantime. An IOException prints its trace and shows the
 * network alert instead.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public final class PageLoader extends Thread
{
    public final NewsFeedListener screen;
    private final Command command;
    private final short[] pageInfo;
    
    public PageLoader(final NewsFeedListener screen, final Command command, final short[] pageInfo) {
        this.screen = screen;
        this.command = command;
        this.pageInfo = pageInfo;
    }
    
    public final void run() {
        try {
            FbClient client;
            short n2;
            if (this.command.getLabel().equals("Next")) {
                client = NewsFeedListener.getClient(this.screen);
                // Rounds pageInfo[1] up to whole tens and steps one page on, so 25 gives (25 + 9)
                // / 10 + 1 = 4.
                n2 = (short)((this.pageInfo[1] + 9) / 10 + 1);
            }
            else if (this.command.getLabel().equals("Prev")) {
                client = NewsFeedListener.getClient(this.screen);
                n2 = (short)((this.pageInfo[1] + 9) / 10 - 1);
            }
            else {
                client = NewsFeedListener.getClient(this.screen);
                // Any other label loads page 1.
                n2 = 1;
            }
            final List list = FbClient.createStoriesList(client, n2);
            if (FbClient.getConnection(NewsFeedListener.getClient(this.screen)).cancelled) {
                return;
            }
            FbClient.getDisplay(NewsFeedListener.getClient(this.screen)).setCurrent(list);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            FbClient.getDisplay(NewsFeedListener.getClient(this.screen)).setCurrent(FbClient.getNetworkAlert());
        }
    }
}

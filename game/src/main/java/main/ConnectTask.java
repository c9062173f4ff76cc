/*
 * Opens a socket connection for a GameConnection on its own thread. It starts a timeout watcher,
 * opens the socket and its data streams, launches the writer thread and a MessageReader thread,
 * records the activity time and sends an opening packet. On any exception it waits half a second.
 * Unless closing was set meanwhile, it then closes the owner and runs the handler's connect-failed
 * action.
 */
package main;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

final class ConnectTask implements Runnable
{
    private final String url; 
    final GameConnection owner;
    
    ConnectTask(final GameConnection owner, final String url)
    {
        this.owner = owner;
        this.url = url;
    }
    
    public final void run() {
        GameConnection.closing = false;
        // The timeout watcher starts before the blocking open so it runs while the connect is in
        // progress.
        new Thread(new ConnectionTimeoutTask(this)).start();
        this.owner.connecting = true;
        // Priority 1 is Thread.MIN_PRIORITY, so this connecting thread yields to the others.
        Thread.currentThread().setPriority(1);
        this.owner.started = true;
        try {
            final String url = this.url;
            final ConnectTask task = this;
            GameConnection.setSocket(task.owner, (SocketConnection)Connector.open(url));
            GameConnection.setOutputStream(task.owner, GameConnection.getSocket(task.owner).openDataOutputStream());
            task.owner.input = GameConnection.getSocket(task.owner).openDataInputStream();
            new Thread(GameConnection.getWriter(task.owner)).start();
            task.owner.readerThread = new Thread(new MessageReader(this.owner));
            task.owner.readerThread.start();
            this.owner.lastActivity = System.currentTimeMillis();
            GameConnection.sendPacket(this.owner, new Packet((byte)-27));
            // connecting is cleared only after every step succeeds; on failure it stays true.
            this.owner.connecting = false;
        }
        catch (Exception ex) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException ex2) {}
            // A failure that happens while closing is set is not reported to the handler.
            if (GameConnection.closing) {
                return;
            }
            if (this.owner.handler != null) {
                this.owner.close();
                this.owner.handler.connectFailedAction.execute();
            }
        }
    }
}

/*
 * Watchdog run on its own thread. It waits 20 seconds, then, if the connection is still marked
 * connecting, closes its socket, sets the shared timedOut flag, clears both state flags and runs
 * the handler's connect-failed action.
 */
package main;

import javax.microedition.io.Connection;

final class ConnectionTimeoutTask implements Runnable {

	private ConnectTask owner;

	ConnectionTimeoutTask(ConnectTask connect)
	{
		owner = connect;
	}

	public final void run()
	{
		try
		{
			// An interrupt ends the wait early, but the check below still runs.
			Thread.sleep(20000L);
		}
		catch (InterruptedException e)
		{
		}
		// still connecting after the wait: close the connection and report the failure
		if (owner.owner.connecting)
		{
			try
			{
				((Connection) GameConnection.getSocket(owner.owner)).close();
			}
			catch (Exception e)
			{
			}
			GameConnection.timedOut = true;
			owner.owner.connecting = false;
			owner.owner.connected = false;
			owner.owner.handler.connectFailedAction.execute();
		}
	}
}

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The client's one connection to the server (FBMidlet.server). A request and its reply each go
 * as an int length followed by that many bytes; the connection stays open between requests and
 * is opened again after a failure.
 */
public final class ServerConnection
{
	/**
	 * Set by the loading screen's Cancel; a loader that sees it drops what it loaded.
	 */
	public boolean cancelled;

	private StreamConnection connection;
	private DataInputStream in;
	private DataOutputStream out;

	/**
	 * Opens the connection if it is not open yet; false when the server cannot be reached.
	 */
	public final synchronized boolean connect()
	{
		try
		{
			open();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Synchronized, so one request's write and its reply's read are never split by another thread.
	 */
	public final synchronized DataInputStream exchange(ByteArrayOutputStream request) throws IOException
	{
		try
		{
			open();
			byte[] body = request.toByteArray();
			out.writeInt(body.length);
			out.write(body);
			out.flush();
			// The length comes first. readFully waits for all of it and fails with an IOException
			// if the stream ends early.
			byte[] reply = new byte[in.readInt()];
			in.readFully(reply);
			return new DataInputStream(new ByteArrayInputStream(reply));
		}
		catch (IOException e)
		{
			// Any failure drops the connection, since a half-done exchange leaves the streams out
			// of step. The next call opens a fresh one.
			close();
			throw e;
		}
	}

	private void open() throws IOException
	{
		if (connection == null)
		{
			StreamConnection opened = (StreamConnection) Connector.open("socket://" + FBMidlet.server);
			in = opened.openDataInputStream();
			out = opened.openDataOutputStream();
			// connection is set only once both streams are open, so a failure part way leaves it
			// null and the next call retries.
			connection = opened;
		}
	}

	private void close()
	{
		try
		{
			if (connection != null)
			{
				in.close();
				out.close();
				connection.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Cleared even when closing fails, so open() always starts over.
		connection = null;
	}
}

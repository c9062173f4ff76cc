package main;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

/**
 * The socket to the game server: a queue of packets for the writer, the reader's stream and its key.
 */
public final class GameConnection
{
	/**
	 * One connection per run; close() resets this object rather than replacing it.
	 */
	private static GameConnection instance;
	public static boolean closing, timedOut;
	public boolean connecting, started, connected, active, encrypted;
	public DataInputStream input;
	public Thread readerThread;
	public long lastActivity, connectTime;
	public int bytesReceived, bytesSent;
	public String trafficText;
	public byte[] key;
	public MessageHandler handler;
	Packet current;
	private int keyIndex;
	private SocketConnection socket;
	private DataOutputStream output;
	private Vector queue = new Vector();

	public static GameConnection getInstance()
	{
		if (instance == null)
			instance = new GameConnection();
		return instance;
	}

	public final boolean isRunning()
	{
		return active;
	}

	// Returns the body of the message being built.
	public final DataOutputStream getOutput()
	{
		return current.writer();
	}

	static void setSocket(GameConnection c, SocketConnection socket)
	{
		c.socket = socket;
		// Storing the socket also marks the connection as connected.
		c.connected = true;
	}

	static SocketConnection getSocket(GameConnection c)
	{
		return c.socket;
	}

	static void setOutputStream(GameConnection c, DataOutputStream output)
	{
		c.output = output;
	}

	// Writes the queue plain, each packet as command, big-endian length and body.
	static Runnable getWriter(final GameConnection c)
	{
		final DataOutputStream out = c.output;
		return new Runnable()
		{
			public void run()
			{
				try
				{
					// The writer captured its own stream. Once close() nulls output or
					// setOutputStream swaps it, the loop ends, so an old writer never writes to a
					// newer socket.
					while (c.output == out)
					{
						Packet p;
						synchronized (c.queue)
						{
							if (c.queue.isEmpty())
							{
								// wait() releases the queue lock. After a notify, the loop checks
								// the stream again before it looks at the queue.
								c.queue.wait();
								continue;
							}
							p = (Packet) c.queue.elementAt(0);
							c.queue.removeElementAt(0);
						}
						byte[] data = p.getData();
						out.writeByte(p.command);
						out.writeShort(data.length);
						out.write(data);
						out.flush();
						// The three header bytes are counted too: a 10-byte body adds 13.
						c.bytesSent += data.length + 3;
					}
				}
				catch (Exception e)
				{
				}
			}
		};
	}

	// A packet waits in the queue for the writer, even before the socket opens.
	static void sendPacket(GameConnection c, Packet p)
	{
		synchronized (c.queue)
		{
			c.queue.addElement(p);
			c.queue.notify();
		}
	}

	// Each byte after the key is XORed with the next key byte in turn.
	static byte decode(GameConnection c, byte b)
	{
		b ^= c.key[c.keyIndex];
		// The index wraps with the key length, so a 4-byte key is used as 0,1,2,3,0,... close()
		// resets it to 0 for the next stream.
		c.keyIndex = (c.keyIndex + 1) % c.key.length;
		return b;
	}

	static void closeSocket(GameConnection c)
	{
		try
		{
			c.input.close();
			c.socket.close();
		}
		catch (Exception e)
		{
		}
		// Cleared even when closing throws, so close() does not try this socket again.
		c.socket = null;
	}

	public final void close()
	{
		closing = true;
		active = connecting = connected = encrypted = false;
		keyIndex = 0;
		synchronized (queue)
		{
			queue.removeAllElements();
			// Done under the queue lock with a notify, so a waiting writer wakes, sees the stream
			// changed and stops.
			output = null;
			queue.notify();
		}
		if (socket != null)
			closeSocket(this);
	}
}

/*
 * Builds messages on the shared GameConnection: startMessage sets connection.current, body bytes
 * go through its output, and send() hands that packet to GameConnection.sendPacket.
 */
package main;

public class MessageSender
{
	protected GameConnection connection = GameConnection.getInstance();

	// The body goes through connection.getOutput() until send().
	protected final void startMessage(byte command)
	{
		connection.current = new Packet(command);
	}

	protected final void putByte(byte b)
	{
		try
		{
			connection.getOutput().writeByte(b);
		}
		catch (java.io.IOException e)
		{
		}
	}

	protected final void send()
	{
		GameConnection.sendPacket(connection, connection.current);
	}
}

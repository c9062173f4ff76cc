package main;

import java.io.IOException;

/**
 * Each command starts a message with its command byte, writes its fields in order, then sends it.
 */
public final class RequestSender extends MessageSender
{
	private static RequestSender instance;

	/**
	 * Created on first use, then shared by every caller.
	 */
	public static RequestSender getInstance()
	{
		if (instance == null)
			instance = new RequestSender();
		return instance;
	}

	public final void login(String user, String password, String version)
	{
		startMessage((byte) 1);
		try
		{
			// User, password and version go out as three UTF strings in this fixed order.
			connection.getOutput().writeUTF(user);
			connection.getOutput().writeUTF(password);
			connection.getOutput().writeUTF(version);
		}
		catch (IOException e)
		{
		}
		send();
	}

	public final void sendClientHash(int hash)
	{
		sendInt((byte) 2, hash);
	}

	// Command 3 carries a request; 9 leaves the card rooms.
	public final void sendRequest(int code)
	{
		startMessage((byte) 3);
		// The code is cast to a byte, so 256 goes out as 0.
		putByte((byte) code);
		send();
	}

	// The answers come as texts.
	public final void requestAchievements(int netId)
	{
		sendInt((byte) 5, netId);
	}

	public final void requestPoints(int netId)
	{
		sendInt((byte) 14, netId);
	}

	/**
	 * Helper for the commands whose only field is one 4-byte int.
	 */
	private void sendInt(byte command, int value)
	{
		startMessage(command);
		try
		{
			connection.getOutput().writeInt(value);
		}
		catch (IOException e)
		{
		}
		send();
	}

	// Command 12 goes back into a room from a table.
	public final void joinRoom(byte room, String table)
	{
		startMessage((byte) 12);
		putByte(room);
		try
		{
			connection.getOutput().writeUTF(table);
		}
		catch (IOException e)
		{
		}
		send();
	}

	// Command 13 sends a line to the table.
	public final void sendTableChat(String text)
	{
		startMessage((byte) 13);
		try
		{
			connection.getOutput().writeUTF(text);
		}
		catch (IOException e)
		{
		}
		send();
	}

	// Command 10 sends a chat line to a player (-1: the inbox's, to no one).
	public final void sendChat(int to, String text)
	{
		startMessage((byte) 10);
		try
		{
			connection.getOutput().writeInt(to);
			connection.getOutput().writeUTF(text);
		}
		catch (IOException e)
		{
		}
		send();
	}

	// Command 11 sends the wheel's kind and the pull's strength (0 to 180).
	public final void sendSpin(short kind, int strength)
	{
		startMessage((byte) 11);
		try
		{
			connection.getOutput().writeShort(kind);
			// writeShort keeps only the low 16 bits of strength.
			connection.getOutput().writeShort(strength);
		}
		catch (IOException e)
		{
		}
		send();
	}

	// Command 40 asks for a player's farm.
	public final void requestFarm(int netId)
	{
		sendInt((byte) 40, netId);
	}

	// Command 41 tells that an animal ate an item of its pen.
	public final void sendItemEaten(int netId, int type)
	{
		startMessage((byte) 41);
		try
		{
			connection.getOutput().writeInt(netId);
			// Only the low 8 bits of type are written.
			connection.getOutput().writeByte(type);
		}
		catch (IOException e)
		{
		}
		send();
	}

	// Command 42 tells that a carrier brought its product to the base.
	public final void sendDelivered(short productId, int netId)
	{
		startMessage((byte) 42);
		try
		{
			// The short product id comes before netId here, the reverse of command 41.
			connection.getOutput().writeShort(productId);
			connection.getOutput().writeInt(netId);
		}
		catch (IOException e)
		{
		}
		send();
	}

	// Command 70 asks for the entry menu's places.
	public final void requestEntries()
	{
		// There are no fields; the command byte alone makes the request.
		startMessage((byte) 70);
		send();
	}

	// Command 71 enters a place.
	public final void sendEntry(int id)
	{
		sendInt((byte) 71, id);
	}
}

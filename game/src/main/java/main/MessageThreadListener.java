package main;

import java.io.IOException;

public final class MessageThreadListener extends MessageSender
{
	private static MessageThreadListener instance;

	public static MessageThreadListener getInstance()
	{
		if (instance == null)
			instance = new MessageThreadListener();
		return instance;
	}

	public final void login(String user, String password, String version)
	{
		startMessage((byte) 1);
		try
		{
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
		startMessage((byte) 2);
		try
		{
			connection.getOutput().writeInt(hash);
		}
		catch (IOException e)
		{
		}
		send();
	}

	// 11: the wheel's kind and the pull's strength (0 to 180)
	public final void sendSpin(short kind, int strength)
	{
		startMessage((byte) 11);
		try
		{
			connection.getOutput().writeShort(kind);
			connection.getOutput().writeShort(strength);
		}
		catch (IOException e)
		{
		}
		send();
	}
}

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

	// 10: a chat line to a player (-1: the inbox's, to no one)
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
}

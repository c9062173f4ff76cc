package main;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Handles the server's messages and the connection's end.
 */
public class Screen
{
	private static Screen instance;
	public Action connectFailedAction = new Action()
	{
		public void execute()
		{
			back(Connection2.timedOut ? "Hết thời gian kết nối" : "Không kết nối được");
		}
	};

	public static Screen getInstance()
	{
		if (instance == null)
			instance = new Screen();
		return instance;
	}

	public void onMessage(Packet p) throws IOException
	{
		synchronized (GameCanvas.lock)
		{
			DataInputStream in = p.reader();
			// 1: login, ok with the player, or a refusal
			if (p.command == 1)
			{
				if (in.readByte() == 0)
				{
					back(in.readUTF());
					return;
				}
				Player player = new Player();
				player.netId = in.readInt();
				player.name = in.readUTF();
				player.currencies[0] = in.readInt();
				player.currencies[2] = in.readInt();
				GameMidlet.localPlayer = player;
				GameCanvas.hideWaiting();
				MainMenu.getInstance().show();
			}
			// 10: a chat line, from a player or (-1) a notice to the inbox
			if (p.command == 10)
				ChatManager.getInstance().receiveMessage(in.readInt(), in.readUTF(), in.readUTF());
		}
	}

	public void onDisconnect()
	{
		back("Mất kết nối");
	}

	// the login screen with a notice
	private static void back(String notice)
	{
		synchronized (GameCanvas.lock)
		{
			ExitTask.getInstance().showLoginScreen();
			MainMenuListener.notice = notice;
		}
	}
}

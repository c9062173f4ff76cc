package main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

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
				player.exp = in.readInt();
				GameMidlet.localPlayer = player;
				GameCanvas.hideWaiting();
				MainMenu.getInstance().show();
			}
			// 11: a spin's result for the player or another: n rewards, type then item and label, or amount
			else if (p.command == 11)
			{
				int netId = in.readInt();
				short strength = in.readShort();
				Vector rewards = new Vector();
				for (int n = in.readByte(); n > 0; n--)
				{
					WheelReward r = new WheelReward();
					r.type = in.readByte();
					if (r.type == 1)
					{
						r.itemId = in.readShort();
						r.label = in.readUTF();
					}
					else if (r.type == 2)
						r.coins = in.readInt();
					else if (r.type == 3)
						r.exp = in.readInt();
					else
						r.gold = in.readInt();
					rewards.addElement(r);
				}
				LuckyWheelScreen.getInstance().onSpinResult(netId, strength, rewards);
			}
			// 12: the wheel of this kind over the screen on show
			else if (p.command == 12)
				LuckyWheelScreen.getInstance().show((GameScreen2) GameCanvas.currentScreen, in.readShort());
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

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
				return;
			}
			GameCanvas.hideWaiting();
			// 2: a text to read (achievements, points, a refusal)
			if (p.command == 2)
				GameCanvas.inputDialog.showText(in.readUTF());
			// 3: request 9 answered, out of the card rooms
			else if (p.command == 3)
				MainMenu.getInstance().show();
			// 6: the room list's title, then each room's number, status, players and category
			else if (p.command == 6)
			{
				RoomListScreen.roomName = in.readUTF();
				Vector rooms = new Vector();
				for (int n = in.readByte(); n > 0; n--)
					rooms.addElement(new RoomEntry(in.readByte(), in.readByte(), in.readByte(), in.readByte()));
				RoomListScreen.getInstance().setRooms(rooms);
				RoomListScreen.getInstance().show();
			}
			// 7: a room's tables
			else if (p.command == 7)
			{
				TableListScreen screen = TableListScreen.getInstance();
				screen.roomId = in.readByte();
				screen.items.removeAllElements();
				for (int n = in.readByte(); n > 0; n--)
				{
					ItemInfo t = new ItemInfo();
					t.kind = in.readByte();
					t.level = in.readByte();
					t.quality = in.readByte();
					t.locked = in.readBoolean();
					t.equipped = in.readBoolean();
					t.count = in.readInt();
					t.label = in.readUTF();
					screen.items.addElement(t);
				}
				screen.show();
			}
			// 8: a seat: room, table and its four seats (id -1 empty); shown until the card table takes it
			else if (p.command == 8)
			{
				TableSearch.roomId = in.readByte();
				TableSearch.tableId = in.readByte();
				StringBuffer s = new StringBuffer("Bàn " + TableSearch.tableId + ", phòng " + TableSearch.roomId + ":");
				for (int i = 0; i < 4; i++)
				{
					int id = in.readInt();
					String name = in.readUTF();
					in.readInt();
					in.readInt();
					in.readBoolean();
					if (id != -1)
						s.append('\n').append(name);
				}
				GameCanvas.inputDialog.showText(s.toString());
			}
			// 10: a chat line, from a player or (-1) a notice to the inbox
			if (p.command == 10)
				ChatManager.getInstance().receiveMessage(in.readInt(), in.readUTF(), in.readUTF());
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
			// 40: a farm, shown
			else if (p.command == 40)
				GameScreen.getInstance().load(in);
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
			GameCanvas.closeMenu();
			GameCanvas.closeDialog();
			ExitTask.getInstance().showLoginScreen();
			MainMenuListener.notice = notice;
		}
	}
}

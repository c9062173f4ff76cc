package main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Handles the server's messages and the connection's end.
 */
public class MessageHandler
{
	private static MessageHandler instance;
	public Action connectFailedAction = new ConnectFailedAction(this);

	public static MessageHandler getInstance()
	{
		if (instance == null)
			instance = new MessageHandler();
		return instance;
	}

	public void onMessage(Packet p) throws IOException
	{
		// Holds GameCanvas.lock, so each reply changes screen state as one step against other
		// holders of the lock.
		synchronized (GameCanvas.lock)
		{
			DataInputStream in = p.reader();
			// Reply 1 is the login: ok with the player, or a refusal.
			if (p.command == 1)
			{
				// A zero byte is a refusal; its text is shown on the login screen.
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
				// The new player replaces the local one; currencies[1] keeps its default.
				GameMidlet.localPlayer = player;
				GameCanvas.hideWaiting();
				MainMenu.getInstance().show();
				return;
			}
			// Every reply other than the login ends the waiting indicator before it is handled.
			GameCanvas.hideWaiting();
			CardTableScreen table = CardTableScreen.getInstance();
			// Reply 2 is a text to read (achievements, points, a refusal).
			if (p.command == 2)
				GameCanvas.inputDialog.showText(in.readUTF());
			// Reply 3 answers request 9: the player is out of the card rooms.
			else if (p.command == 3)
			{
				leaveTable();
				MainMenu.getInstance().show();
			}
			// Reply 6 is the room list's title, then each room's number, status, players and
			// category.
			else if (p.command == 6)
			{
				RoomListScreen.roomName = in.readUTF();
				Vector rooms = new Vector();
				// Counts are signed bytes: 0 or a negative count gives an empty list, and at most
				// 127 entries are read.
				for (int n = in.readByte(); n > 0; n--)
					rooms.addElement(new RoomEntry(in.readByte(), in.readByte(), in.readByte(), in.readByte()));
				RoomListScreen.getInstance().setRooms(rooms);
				RoomListScreen.getInstance().show();
			}
			// Reply 7 lists a room's tables.
			else if (p.command == 7)
			{
				leaveTable();
				TableListScreen screen = TableListScreen.getInstance();
				screen.roomId = in.readByte();
				screen.items.removeAllElements();
				for (int n = in.readByte(); n > 0; n--)
				{
					TableInfo t = new TableInfo();
					t.number = in.readByte();
					t.seatsTaken = in.readByte();
					t.seats = in.readByte();
					t.locked = in.readBoolean();
					t.playing = in.readBoolean();
					t.stake = in.readInt();
					t.name = in.readUTF();
					screen.items.addElement(t);
				}
				screen.show();
			}
			// Reply 8 is room, table and its four seats [id (-1 empty), name, xu, score, ready];
			// the first opens the table.
			else if (p.command == 8)
			{
				// One room id is copied to table search, table and game over screens.
				TableSearch.roomId = TableScreen.roomId = GameOverScreen.roomId = in.readByte();
				TableSearch.tableId = TableScreen.tableId = in.readByte();
				Vector seats = new Vector();
				for (int i = 0; i < TableScreen.maxPlayers; i++)
				{
					SeatPlayer c = new SeatPlayer();
					c.netId = in.readInt();
					c.name = in.readUTF();
					c.setMoney(in.readInt());
					c.score = in.readInt();
					c.ready = in.readBoolean();
					seats.addElement(c);
				}
				// Read before seat runs, so only a reply that finds no seated players enters and
				// shows the table.
				boolean entering = TableScreen.players == null;
				if (entering)
					table.onEnter();
				TableScreen.seat(seats);
				if (entering)
					table.show();
			}
			// The table's replies are 20 the deal [first, seconds, own cards], 21 a play [id,
			// cards, next], 49 a pass [id, next, cleared], 50 a hand shown [id, cards], 51 a place
			// [id, place, xu, score], 52 round over, 54 a notice (the turn comes back), 55 the
			// game's end [broken off] and 13 table chat [id, text].
			else if (p.command == 20)
			{
				// Java evaluates call arguments left to right, so the inline reads in the replies
				// below keep the wire order.
				int first = in.readInt();
				byte secs = in.readByte();
				byte[] codes = readCodes(in);
				Vector hand = new Vector();
				for (int i = 0; i < codes.length; i++)
					hand.addElement(new Card(codes[i]));
				table.startTurn(first, secs, hand);
			}
			else if (p.command == 21)
				table.onPlayed(in.readInt(), readCodes(in), in.readInt());
			else if (p.command == 49)
				table.onPassed(in.readInt(), in.readInt(), in.readBoolean());
			else if (p.command == 50)
				table.showRevealed(in.readInt(), readCodes(in));
			else if (p.command == 51)
				CardTableScreen.applyCardEffect(in.readInt(), in.readByte(), in.readInt(), in.readInt());
			else if (p.command == 52)
				CardTableScreen.setRoundOver();
			else if (p.command == 54)
				table.showMessage(in.readUTF());
			else if (p.command == 55)
			{
				boolean aborted = in.readBoolean();
				table.endRound(aborted);
				GameOverScreen.open(aborted);
			}
			else if (p.command == 13)
				TableScreen.showBubble(in.readInt(), in.readUTF());
			// Reply 70 is the entry menu's places [id, name, link, target, content].
			else if (p.command == 70)
			{
				Globals.rooms.removeAllElements();
				for (int n = in.readByte(); n > 0; n--)
				{
					RoomInfo r = new RoomInfo();
					r.id = in.readInt();
					r.name = in.readUTF();
					r.link = in.readUTF();
					r.target = in.readUTF();
					r.content = in.readUTF();
					Globals.rooms.addElement(r);
				}
				Globals.showEntries();
			}
			// Reply 10 is a chat line, from a player or (-1) a notice to the inbox.
			if (p.command == 10)
				ChatManager.getInstance().receiveMessage(in.readInt(), in.readUTF(), in.readUTF());
			// Reply 11 is a spin's result for the player or another: n rewards, each its type, then
			// item and label, or amount.
			else if (p.command == 11)
			{
				int netId = in.readInt();
				short strength = in.readShort();
				Vector rewards = new Vector();
				for (int n = in.readByte(); n > 0; n--)
				{
					WheelReward r = new WheelReward();
					r.type = in.readByte();
					// Any type other than 1 to 3 reads one int as gold, so unknown types must
					// carry exactly one int.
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
			// Reply 12 shows the wheel of this kind over the screen on show.
			else if (p.command == 12)
				LuckyWheelScreen.getInstance().show((ListScreen) GameCanvas.currentScreen, in.readShort());
			// Reply 40 is a farm, which is shown.
			else if (p.command == 40)
				GameScreen.getInstance().load(in);
			// Reply 43 is a plot after a seed or a tool [tile x, y, crop, stage, watered,
			// fertilised, seconds, health, stolen, reward].
			else if (p.command == 43)
				GameScreen.getInstance().updatePlot(in);
			// Reply 45 is the players [id, name, detail, extra].
			else if (p.command == 45)
			{
				Vector rows = new Vector();
				for (int n = in.readByte(); n > 0; n--)
				{
					UserInfo u = new UserInfo();
					u.netId = in.readInt();
					u.label = in.readUTF();
					u.detail = in.readUTF();
					u.extra = in.readUTF();
					rows.addElement(u);
				}
				GameScreen.getInstance().setRows(rows);
			}
			// Reply 46 is a friend request [id, name].
			else if (p.command == 46)
				GameScreen.getInstance().showRequest(in.readInt(), in.readUTF());
		}
	}

	private static byte[] readCodes(DataInputStream in) throws IOException
	{
		// The length is one signed byte, so at most 127 codes.
		byte[] codes = new byte[in.readByte()];
		in.readFully(codes);
		return codes;
	}

	private static void leaveTable()
	{
		// Only a player at a table leaves it.
		if (TableScreen.players != null)
			CardTableScreen.getInstance().onHide();
	}

	public void onDisconnect()
	{
		// A lost connection goes back to login with a notice.
		back("Mất kết nối");
	}

	// Goes back to the login screen with a notice.
	static void back(String notice)
	{
		synchronized (GameCanvas.lock)
		{
			// The menu, dialog and table close first, so none is left over the login screen.
			GameCanvas.closeMenu();
			GameCanvas.closeDialog();
			leaveTable();
			LoginFlow.getInstance().showLoginScreen();
			LoginScreen.notice = notice;
		}
	}
}

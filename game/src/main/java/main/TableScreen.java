package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The card table: four seats (0 top, 1 left, 2 bottom for the local player, 3 right), whose turn
 * it is and its countdown, notices and bubbles at the seats, and the table's commands.
 */
public abstract class TableScreen extends RoomView implements Action, ChatSender
{
	public int cursor, turnNetId, cardSpacing;
	public static byte roomId, tableId;
	public static boolean inGame, watching, roundOver;
	public static int cardWidth = 24, cardHeight = 34, maxPlayers = 4, turnSeconds;
	public static long turnDeadline, currentTime;
	public static MenuCommand playCommand, readyCommand;
	// These give each seat its place.
	public static int[] seatPositions = new int[4];
	public static SeatAnchor[] seatAnchors = new SeatAnchor[4];
	// By place, the centre last, these hold the text on show and its ticks left.
	static String[] notices = new String[5], bubbles = new String[4];
	static int[] noticeTicks = new int[5], bubbleTicks = new int[4];
	private Vector entries = new Vector();
	private MenuCommand menuCommand = new MenuCommand("Menu", this);
	private ChatBox chatBox = new ChatBox(this);

	/**
	 * The art loads once, when the class loads. The pack must be open around the loads and closed
	 * afterwards.
	 */
	static
	{
		ResourceLoader.open("/ongame.av");
		TableArt.cursorSprite = SpriteSheet.load("cursor", 58, 8);
		ListLayout.arrowSprite = SpriteSheet.load("arrow", 10, 10);
		ResourceLoader.close();
	}

	/**
	 * playCommand and readyCommand are static, so each new table screen replaces them for every
	 * instance.
	 */
	TableScreen()
	{
		playCommand = new MenuCommand("Đánh", new PlayTurnAction(this));
		readyCommand = new MenuCommand("Sẵn sàng", new ReadyAction(this));
		entries.addElement(listCommand);
		entries.addElement(new MenuCommand("Người chơi", new ShowPlayersAction(this)));
		entries.addElement(new MenuCommand("Chat", new OpenChatAction()));
		entries.addElement(Options.getInstance().optionsCommand);
	}

	// Opens the table menu.
	public void execute()
	{
		GameCanvas.menu.show(entries, 0);
	}

	// Sends table chat, which comes back as a bubble.
	public void send(String text)
	{
		RequestSender.getInstance().sendTableChat(text);
	}

	public void keyPressed(int key)
	{
		// Codes from 'A' (65) upward open chat with that first key. Lower codes, including the
		// negative soft keys, go to the room view.
		if (key >= 'A')
			chatBox.start(this, key);
		else
			super.keyPressed(key);
	}

	public void reset()
	{
		// Fresh arrays set every countdown to zero, which hides all notices and bubbles, though
		// their texts stay.
		noticeTicks = new int[5];
		bubbleTicks = new int[4];
		inGame = roundOver = false;
		turnDeadline = 0;
		clearBuffer();
	}

	// Runs on sitting down at a table.
	public void onEnter()
	{
		int w = GameCanvas.screenWidth, h = GameCanvas.screenHeight;
		// Alignment codes follow the font's use elsewhere: 0 is left, 1 is right and 2 is centre.
		// seat reads these anchors, so onEnter must run first.
		seatAnchors[0] = new SeatAnchor(GameCanvas.midX, 2, 2);
		seatAnchors[1] = new SeatAnchor(12, GameCanvas.midY - 40, 0);
		seatAnchors[2] = new SeatAnchor(GameCanvas.midX, h - 20, 2);
		seatAnchors[3] = new SeatAnchor(w - 12, GameCanvas.midY - 40, 1);
	}

	// Runs on leaving the table.
	public void onHide()
	{
		players = null;
		inGame = watching = false;
		turnDeadline = 0;
	}

	// Seats the players as the server sends them; the local player sits at the bottom.
	static void seat(Vector seats)
	{
		players = seats;
		int me = indexOfPlayer(GameMidlet.localPlayer.netId);
		watching = me < 0;
		for (int i = 0; i < maxPlayers; i++)
		{
			// Rotates the seats so the local player lands at place 2; the +6 keeps the value
			// non-negative. For example, with me = 1, player 1 goes to 2, 2 to 3, 3 to 0 and 0 to
			// 1. Watchers count as me = 0.
			seatPositions[i] = (i - Math.max(me, 0) + 6) % 4;
			// A seated player stands between its seat and the centre, for what floats up over it.
			SeatAnchor a = seatAnchors[seatPositions[i]];
			((SeatPlayer) seats.elementAt(i)).setPosition(((a.x + GameCanvas.midX) >> 1) / DisplayInfo.scale, ((a.y + GameCanvas.midY) >> 1) / DisplayInfo.scale + 50);
		}
	}

	public void tick()
	{
		// The counters keep falling below zero, and painting shows text only while a counter is
		// above zero.
		for (int i = 0; i < 5; i++)
		{
			noticeTicks[i]--;
			if (i < 4)
				bubbleTicks[i]--;
		}
		// Set again every tick, so the left soft key is always the table menu.
		leftCommand = menuCommand;
	}

	// Outside a game there is the menu, and the start until the player is ready.
	void clearCommands()
	{
		SeatPlayer me = findPlayer(GameMidlet.localPlayer.netId);
		// A watcher, or a player who is already ready, gets no centre command.
		centerCommand = me != null && !me.ready ? startCommand : null;
	}

	void startGame(int netId, byte secs)
	{
		// players must hold maxPlayers entries here.
		for (int i = 0; i < maxPlayers; i++)
		{
			bubbleTicks[i] = 0;
			((SeatPlayer) players.elementAt(i)).ready = false;
		}
		turnNetId = netId;
	}

	protected void confirmPass()
	{
	}

	// A new try drops the last refusal.
	protected void submitTurn()
	{
		// Place 2 is always the local player's bubble.
		bubbleTicks[2] = 0;
	}

	static void onCardsDealt()
	{
		clearBuffer();
	}

	public static SeatPlayer findPlayer(int netId)
	{
		int i = indexOfPlayer(netId);
		return i < 0 ? null : (SeatPlayer) players.elementAt(i);
	}

	public static int indexOfPlayer(int netId)
	{
		// A null list yields -1, as does a netId that is not seated.
		for (int i = 0; players != null && i < players.size(); i++)
			if (((SeatPlayer) players.elementAt(i)).netId == netId)
				return i;
		return -1;
	}

	// Returns the player's place, or the centre's (4).
	private static int placeOf(int netId)
	{
		int i = indexOfPlayer(netId);
		// A netId of -1 always maps to the centre, even if a listed seat carries it.
		return i < 0 || netId == -1 ? 4 : seatPositions[i];
	}

	public static void showNotice(String text, int ticks, int netId)
	{
		int p = placeOf(netId);
		notices[p] = text;
		noticeTicks[p] = ticks;
	}

	public static void showBubble(int netId, String text)
	{
		int p = placeOf(netId);
		// Bubbles go only to seats; one for the centre place is dropped. A bubble shows for 80
		// ticks.
		if (p < 4)
		{
			bubbles[p] = text;
			bubbleTicks[p] = 80;
		}
	}

	public void paintTable(Graphics g)
	{
		// The buffer is built on demand when it is missing.
		if (ListScreen.buffer == null)
			clearBuffer();
		// Anchor 20 is TOP | LEFT.
		g.drawImage(ListScreen.buffer, 0, 0, 20);
	}

	// Paints each taken seat; outside a game also its name and whether it is ready.
	public void paintSeats(Graphics g)
	{
		for (int i = 0; i < maxPlayers; i++)
		{
			SeatPlayer c = (SeatPlayer) players.elementAt(i);
			SeatAnchor a = seatAnchors[seatPositions[i]];
			if (c.netId != -1 && !inGame && !watching)
			{
				// Place 2 lifts its text by 20, so the name sits at a.y - 15 instead of a.y + 5.
				GameCanvas.nameFont.drawString(g, c.label, a.x, a.y + 5 - (seatPositions[i] == 2 ? 20 : 0), a.anchor);
				if (c.ready)
					GameCanvas.smallFont.drawString(g, "Sẵn sàng", a.x, a.y + 20 - (seatPositions[i] == 2 ? 20 : 0), a.anchor);
			}
		}
	}

	// Paints notices as text and bubbles boxed, between each seat and the centre.
	static void paintNotices(Graphics g)
	{
		for (int p = 0; p < 5; p++)
		{
			// The centre place 4 sits 40 above the middle. Seat places use the point halfway to
			// the centre, with bubbles 20 above notices.
			int x = GameCanvas.midX, y = GameCanvas.midY - 40;
			if (p < 4)
			{
				x = (seatAnchors[p].x + x) >> 1;
				y = (seatAnchors[p].y + GameCanvas.midY) >> 1;
				if (bubbleTicks[p] > 0)
					paintText(g, bubbles[p], x, y - 20, true);
			}
			if (noticeTicks[p] > 0)
				paintText(g, notices[p], x, y, false);
		}
	}

	// The text is wrapped to the screen's width.
	private static void paintText(Graphics g, String text, int x, int y, boolean boxed)
	{
		GameFont f = GameCanvas.smallFont;
		Vector lines = new Vector();
		int w = 0, max = GameCanvas.screenWidth - 16;
		while (text.length() > 0)
		{
			int end = text.length();
			// Cuts back at spaces until the line fits. A word wider than max stays whole. Because
			// the index must stay above 0, end never reaches 0, so each pass consumes text and the
			// loop ends.
			while (f.stringWidth(text.substring(0, end)) > max && text.lastIndexOf(' ', end - 1) > 0)
				end = text.lastIndexOf(' ', end - 1);
			lines.addElement(text.substring(0, end));
			w = Math.max(w, f.stringWidth(text.substring(0, end)));
			// trim drops the space at the cut before the next line.
			text = text.substring(end).trim();
		}
		int h = f.getHeight();
		x = Math.max(w / 2 + 6, Math.min(GameCanvas.screenWidth - w / 2 - 6, x));
		if (boxed)
		{
			// The box reaches 4 past the text on each side and 2 above and below it.
			ListLayout.fillRect(x - w / 2 - 4, y - 2, w + 8, lines.size() * h + 4, 0x203858, g);
			g.setColor(0xffffff);
			g.drawRect(x - w / 2 - 4, y - 2, w + 8, lines.size() * h + 4);
		}
		for (int i = 0; i < lines.size(); i++)
			f.drawString(g, (String) lines.elementAt(i), x, y + i * h, 2);
	}
}

package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The end of a table's game: the seats' purses and scores, over the table.
 */
public final class GameOverScreen extends RoomScreen implements Action
{
	private static GameOverScreen instance;
	// These are the room the table is in (its list is asked by room) and the table, kept for going
	// back into the room.
	public static byte roomId;
	public static String tableData = "";
	// Mode 1 is a game played out, 2 one broken off.
	public static int mode;
	private String status = "";
	private Vector rows = new Vector();
	private Vector entries = new Vector();

	public static GameOverScreen getInstance()
	{
		if (instance == null)
			instance = new GameOverScreen();
		return instance;
	}

	private GameOverScreen()
	{
		leftCommand = new MenuCommand("Menu", this);
		centerCommand = new MenuCommand("Chơi tiếp", new WakeAction(this));
		entries.addElement(new MenuCommand("Chơi lại", new PlayAgainAction(this)));
		entries.addElement(listCommand);
	}

	static void open(boolean aborted)
	{
		GameOverScreen s = getInstance();
		mode = aborted ? 2 : 1;
		// The table's id is kept as text. resetAll empties it.
		tableData = String.valueOf(TableScreen.tableId);
		s.setStatus(aborted ? "Ván bài bị hủy" : "Hết ván");
		// Rows are cleared first, so a second open does not repeat the last game's seats.
		s.clearBoard();
		// Only seats whose netId is not -1 are listed. players must hold at least maxPlayers
		// entries.
		for (int i = 0; i < TableScreen.maxPlayers; i++)
			if (((SeatPlayer) TableScreen.players.elementAt(i)).netId != -1)
				s.rows.addElement(TableScreen.players.elementAt(i));
		s.show();
	}

	public final void execute()
	{
		GameCanvas.menu.show(entries, 0);
	}

	// Goes back to the table, where the start deals a new game.
	final void wake()
	{
		CardTableScreen.getInstance().show();
	}

	final void clearBoard()
	{
		rows.removeAllElements();
	}

	final void setStatus(String text)
	{
		status = text;
	}

	static void resetAll()
	{
		mode = 0;
		tableData = "";
	}

	public final void tick()
	{
		// The table keeps ticking while this screen covers it.
		CardTableScreen.getInstance().tick();
	}

	public final void paint(Graphics g)
	{
		// The table is painted first, and the panel lies over it.
		CardTableScreen.getInstance().paintTable(g);
		int fh = GameCanvas.font.getHeight() + 2;
		ListLayout panel = ListLayout.getInstance();
		// Height is the header, then one line for the status plus one per row, plus 8 px. Three
		// rows at fh 16 give header + 64 + 8.
		panel.setup("Kết thúc", GameCanvas.screenWidth - 24, ListLayout.headerHeight + (rows.size() + 1) * fh + 8, 1);
		panel.paint(g);
		int y = panel.y + ListLayout.headerHeight + 4;
		GameCanvas.font.drawString(g, status, GameCanvas.midX, y, 2);
		for (int i = 0; i < rows.size(); i++)
		{
			SeatPlayer c = (SeatPlayer) rows.elementAt(i);
			y += fh;
			GameCanvas.font.drawString(g, c.name, panel.x + 6, y, 0);
			GameCanvas.smallFont.drawString(g, c.getMoney() + " xu, " + c.score + " đ", panel.x + panel.width - 6, y + 2, 1);
		}
		super.paint(g);
	}
}

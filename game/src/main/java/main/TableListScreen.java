package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A room's tables: number, seats taken, stake; a locked table asks its password.
 */
public final class TableListScreen extends ListScreen
{
	private static TableListScreen instance;
	public byte roomId;
	public int tableNumber;
	// Each TableInfo is a table of the room.
	public Vector items = new Vector();

	/**
	 * One shared instance, built on the first call and kept afterwards.
	 */
	public static TableListScreen getInstance()
	{
		if (instance == null)
			instance = new TableListScreen();
		return instance;
	}

	private TableListScreen()
	{
		leftCommand = new MenuCommand("Menu", new TableMenuAction(this));
		centerCommand = new MenuCommand("Chọn", new ChooseTableAction(this));
		rightCommand = new MenuCommand("Đóng", new CloseTablesAction(this));
	}

	public final void show()
	{
		super.show();
		// The title carries the room id, so room 3 shows "Phòng 3".
		layoutList("Phòng " + roomId);
	}

	int rowCount()
	{
		return items.size();
	}

	// "Chọn" joins the selected table, through its password if it has one.
	public final void refresh()
	{
		// An empty list does nothing, since selectedIndex would point at no row.
		if (items.isEmpty())
			return;
		// selectedIndex must lie within items here.
		TableInfo table = (TableInfo) items.elementAt(selectedIndex);
		if (table.locked)
			GameCanvas.inputDialog.show("Mật khẩu bàn " + table.number, new JoinSelectedTableAction(this));
		else
			PacketSender.getInstance().sendText(roomId, table.number, "");
	}

	// "Đóng" goes back to the room list.
	static void reload(TableListScreen s)
	{
		GameCanvas.showWaiting();
		PacketSender.getInstance().sendPing();
	}

	static void showGoToTable(TableListScreen s)
	{
		GameCanvas.inputDialog.show("Đến bàn số", new ParseTableAction(s));
	}

	// Once tableNumber is parsed, its password is asked if the list shows it locked, else it is
	// joined.
	final void joinTable()
	{
		// Only a table found in the current list and marked locked asks for a password. A number
		// that is not listed is joined directly with an empty password.
		for (int i = 0; i < items.size(); i++)
			if (((TableInfo) items.elementAt(i)).number == tableNumber && ((TableInfo) items.elementAt(i)).locked)
			{
				GameCanvas.inputDialog.show("Mật khẩu bàn " + tableNumber, new JoinTableAction(this));
				return;
			}
		// The cast keeps the low byte, so numbers above 127 wrap; 200 is sent as -56.
		PacketSender.getInstance().sendText(roomId, (byte) tableNumber, "");
		GameCanvas.closeDialog();
	}

	void paintRow(Graphics g, int i, int y, int width)
	{
		TableInfo t = (TableInfo) items.elementAt(i);
		GameCanvas.font.drawString(g, t.name, 12, y, 0);
		// Right-aligned at width - 10. A locked table reads, for example, "khóa 100 xu 2/4".
		GameCanvas.smallFont.drawString(g, (t.locked ? "khóa " : "") + t.stake + " xu " + t.seatsTaken + "/" + t.seats, width - 10, y, 1);
	}

	public final void paint(Graphics g)
	{
		paintList(g);
	}
}

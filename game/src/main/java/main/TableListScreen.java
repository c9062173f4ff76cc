package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A room's tables: number, seats taken, stake; a locked table asks its password.
 */
public final class TableListScreen extends GameScreen2
{
	private static TableListScreen instance;
	public byte roomId;
	public int tableNumber;
	// Each ItemInfo is a table: kind the number, level the seats taken, quality the seats, locked,
	// equipped playing, count the stake and label its name.
	public Vector items = new Vector();

	public static TableListScreen getInstance()
	{
		if (instance == null)
			instance = new TableListScreen();
		return instance;
	}

	private TableListScreen()
	{
		leftCommand = new Command2("Menu", new MainMenuBuilder(this));
		centerCommand = new Command2("Chọn", new RefreshAction2(this));
		rightCommand = new Command2("Đóng", new ReloadAction2(this));
	}

	public final void show()
	{
		super.show();
		layoutList("Phòng " + roomId);
	}

	int rowCount()
	{
		return items.size();
	}

	// "Chọn" joins the selected table, through its password if it has one.
	public final void refresh()
	{
		if (items.isEmpty())
			return;
		ItemInfo table = (ItemInfo) items.elementAt(selectedIndex);
		if (table.locked)
			GameCanvas.inputDialog.show("Mật khẩu bàn " + table.kind, new StartLevelAction(this));
		else
			PacketSender.getInstance().sendText(roomId, table.kind, "");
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
		for (int i = 0; i < items.size(); i++)
			if (((ItemInfo) items.elementAt(i)).kind == tableNumber && ((ItemInfo) items.elementAt(i)).locked)
			{
				GameCanvas.inputDialog.show("Mật khẩu bàn " + tableNumber, new JoinTableAction(this));
				return;
			}
		PacketSender.getInstance().sendText(roomId, (byte) tableNumber, "");
		GameCanvas.closeDialog();
	}

	void paintRow(Graphics g, int i, int y, int width)
	{
		ItemInfo t = (ItemInfo) items.elementAt(i);
		GameCanvas.font.drawString(g, t.label, 12, y, 0);
		GameCanvas.smallFont.drawString(g, (t.locked ? "khóa " : "") + t.count + " xu " + t.level + "/" + t.quality, width - 10, y, 1);
	}

	public final void paint(Graphics g)
	{
		paintList(g);
	}
}

package main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A player's farm: its tiles, plots and pens, and the animals that walk there, drawn by depth
 * and scrolled with the camera. Keys 2 4 6 8 move the cursor, 1 and 3 pick an animal; a tap
 * moves the cursor, a drag scrolls.
 */
public final class GameScreen extends ListScreen
{
	static GameScreen screen;
	// These are the marks under a plot ([0] water, [1] fertiliser), the cursor's marks and the
	// picked animal's arrows.
	public static Image[] icons = new Image[2];
	public static SpriteSheet hudIcons, arrows;
	// These are the cursor's tile, and the pond's top left and width in tiles, where the carrier
	// walks too.
	public static Point cursor = new Point(), origin = new Point();
	public static int gridColumns;
	// These are the items lying in each pen.
	public static Vector[] pages = new Vector[0];
	public int ownerId;
	public String ownerName = "";
	public Vector plots = new Vector();
	// These are the plots, animals and items, sorted by depth.
	private Vector sprites = new Vector();
	private int dragX;
	// This is the icon menu's picture; TOOLS names a tool by modeOption (1 water, 2 fertiliser,
	// 3 harvest).
	public static SpriteSheet iconSprite;
	public static int modeOption = 1;
	private static final String[] TOOLS = { "", "Tưới", "Bón phân", "Thu hoạch" };
	// Mode 0 is the farm, 1 a tool on the plots, 2 the players' list.
	public byte mode;
	public Vector rows = new Vector();
	// These tell who asked to be a friend and when the last request was answered.
	public static int targetId;
	public long lastRequestTime;
	private MenuCommand back, farmMenu, listMenu;
	Vector listEntries = new Vector();

	public static GameScreen getInstance()
	{
		if (screen == null)
			screen = new GameScreen();
		return screen;
	}

	private GameScreen()
	{
		listEntries.addElement(new MenuCommand("Tải lại", new ReloadListAction(this)));
		listEntries.addElement(new MenuCommand("Làm mới", new RefreshListAction(this)));
		listEntries.addElement(new MenuCommand("Về đầu", new ResetListAction(this)));
		listEntries.addElement(new MenuCommand("Xóa", new ClearListAction(this)));
		listEntries.addElement(new MenuCommand("Làm mới hết", new RefreshAllAction(this)));
		listMenu = new MenuCommand("Menu", new ListMenuAction(this));
		farmMenu = leftCommand = new MenuCommand("Menu", new ShowIconsAction(this));
		back = rightCommand = new MenuCommand("Về", new LeaveFarmAction(this));
		// The images are taken from the farm archive while it is open.
		ResourceLoader.open("/farm.av");
		icons[0] = ResourceLoader.getImage("w");
		icons[1] = ResourceLoader.getImage("f");
		// Frame sizes grow with DisplayInfo.scale: at scale 2 the hud frames are 12 by 12.
		hudIcons = SpriteSheet.load("hud", 6 * DisplayInfo.scale, 6 * DisplayInfo.scale);
		arrows = SpriteSheet.load("ar", 8 * DisplayInfo.scale, 8 * DisplayInfo.scale);
		iconSprite = SpriteSheet.load("menu", 24 * DisplayInfo.scale, 24 * DisplayInfo.scale);
		ResourceLoader.close();
	}

	// Asks for that player's farm, which shows when it comes.
	public static void showPlayer(int netId)
	{
		GameCanvas.showWaiting();
		RequestSender.getInstance().requestFarm(netId);
	}

	// Reply 40 holds the owner, map, pond and base, the kinds, plots, pens, animals and items.
	public final void load(DataInputStream in) throws IOException
	{
		// Fields are read in the reply's order. Any skipped or extra read shifts everything after
		// it.
		ownerId = in.readInt();
		ownerName = in.readUTF();
		Globals.mapCols = in.readByte();
		Globals.mapRows = in.readByte();
		// The tile array is cols times rows, row by row: a 10 by 8 map reads 80 bytes.
		in.readFully(Globals.tiles = new byte[Globals.mapCols * Globals.mapRows]);
		origin = new Point(in.readShort(), in.readShort());
		gridColumns = in.readByte();
		Globals.colorIndex = in.readByte();
		PlayerSprite.basePoint = new Point(in.readShort(), in.readShort());
		PlayerSprite.pendingId = in.readShort();
		DataTables.read(in);
		plots.removeAllElements();
		for (int n = in.readByte(); n > 0; n--)
		{
			CropPlot p = new CropPlot();
			// Plot positions are in unscaled pixels, centred across and 20 px down the tile. Tile
			// (2,3) gives x 60, y 92.
			p.x = (p.tileX = in.readByte()) * 24 + 12;
			p.y = (p.tileY = in.readByte()) * 24 + 20;
			readPlot(p, in);
			plots.addElement(p);
		}
		// The pen count comes before animals and items. Their pen numbers must be below it to
		// index pages.
		pages = new Vector[in.readByte()];
		for (int i = 0; i < pages.length; i++)
			pages[i] = new Vector();
		Globals.actors.removeAllElements();
		Globals.items.removeAllElements();
		// The old farm's actors are gone, so nothing stays picked.
		Globals.selected = null;
		// Each animal is id, the one it follows, role (0 in a pen, 1 carrier, 2 in the pond), kind,
		// pen, place, stage, health and seconds lived.
		for (int n = in.readByte(); n > 0; n--)
		{
			int id = in.readInt(), follows = in.readInt();
			byte role = in.readByte(), type = in.readByte(), pen = in.readByte();
			TargetSeeker a;
			if (role == 1)
				a = new PlayerSprite(id, type);
			else
			{
				// Role 2 makes a BounceSprite. Any role but 1 or 2 makes a plain Chaser.
				Chaser c = role == 2 ? new BounceSprite(id, type, (byte) 0) : new Chaser(0, 0, id, type);
				c.pageIndex = pen;
				c.targetId = follows;
				a = c;
			}
			a.setPosition(in.readShort(), in.readShort());
			a.frame = in.readByte();
			a.healthPercent = in.readByte();
			a.timeLeft = in.readInt();
			if (a instanceof BounceSprite)
			{
				((BounceSprite) a).spawn();
				a.setPosition(a.x, a.y);
			}
			else if (role == 1)
				a.onInit();
			else
				a.pickTarget();
			Globals.actors.addElement(a);
		}
		for (int n = in.readByte(); n > 0; n--)
		{
			Item item = new Item();
			int pen = in.readByte();
			item.x = in.readShort();
			item.y = in.readShort();
			item.type = in.readByte();
			pages[pen].addElement(item);
			Globals.items.addElement(item);
		}
		// Food draws the animals of its pen, and a product its carrier.
		for (int i = 0; i < Globals.actors.size(); i++)
		{
			TargetSeeker a = (TargetSeeker) Globals.actors.elementAt(i);
			a.inRange = a instanceof Chaser ? pages[((Chaser) a).pageIndex].size() > 0 : PlayerSprite.pendingId != -1;
		}
		// Rebuilds the drawn list from the new plots, actors and items.
		refresh();
		// With no plots, the cursor keeps its previous tile.
		if (plots.size() > 0)
			moveCursor(((CropPlot) plots.elementAt(0)).tileX, ((CropPlot) plots.elementAt(0)).tileY);
		GameCanvas.hideWaiting();
		changeState(this, (byte) 0, -1);
		show();
	}

	// The icon menu offers the seeds, the tools and the players.
	final void showIcons()
	{
		IconPanel panel = new IconPanel("Nông trại");
		panel.items.addElement(new IconCommand(this, "Gieo hạt", new ShowSeedsAction(this)));
		for (int i = 1; i < 4; i++)
			panel.items.addElement(new IconCommand(this, TOOLS[i], new SelectSlotAction(this, i)));
		panel.items.addElement(new IconCommand(this, "Bạn bè", new ReloadListAction(this)));
		show(panel);
	}

	// The seed menu has a crop an entry, with its item's icon.
	final void showSeeds()
	{
		IconPanel panel = new IconPanel("Hạt giống");
		// Crops are listed until the first missing one. Icons repeat every 8 crops, so crop 9
		// shows item 1.
		for (int i = 0; DataTables.getCrop(i) != null; i++)
			panel.items.addElement(new ItemIconCommand(this, "Hạt " + i, new SeedAction(this, i), ImageCache.getItem(i % 8)));
		show(panel);
	}

	private static void show(IconPanel panel)
	{
		IconPanel.dismissListener = null;
		panel.show();
	}

	// Reply 46 says another player asks to be a friend.
	final void showRequest(int netId, String name)
	{
		targetId = netId;
		IconPanel panel = new IconPanel(name + " mời kết bạn");
		panel.items.addElement(new IconCommand(this, "Đồng ý", new ConfirmRequestAction(this)));
		panel.items.addElement(new IconCommand(this, "Từ chối", new SendRequestAction(this)));
		show(panel);
	}

	// Sets the tool's slot, then its mode.
	static void selectSlot(GameScreen gs, int slot)
	{
		modeOption = slot;
		selectMode(gs, (byte) 1, slot);
	}

	static void selectMode(GameScreen gs, byte m, int option)
	{
		modeOption = option;
		changeState(gs, m, option);
	}

	// Sets the commands of each mode: 0 the farm (option -1), 1 the tool, 2 the list.
	static void changeState(GameScreen gs, byte m, int option)
	{
		gs.mode = m;
		gs.leftCommand = m == 2 ? gs.listMenu : gs.farmMenu;
		// In mode 0 the right command leaves the farm. Otherwise it returns to the farm, labelled
		// "Xong" for a tool.
		gs.rightCommand = m == 0 ? gs.back : new MenuCommand(m == 1 ? "Xong" : "Trở về", new FarmResetAction(gs));
		// Only the farm mode offers the current tool here. In mode 1, moveCursor sets an apply
		// command for the tile under the cursor.
		gs.centerCommand = m == 0 ? new MenuCommand(TOOLS[modeOption], new SelectModeAction(gs)) : null;
		GameCanvas.scrollBar.ready = false;
		if (m == 1)
			gs.moveCursor(cursor.x, cursor.y);
		else if (m == 2)
		{
			gs.layoutList("Bạn bè");
			gs.listCommand();
		}
	}

	final CropPlot plotAt(int tx, int ty)
	{
		for (int i = 0; i < plots.size(); i++)
		{
			CropPlot p = (CropPlot) plots.elementAt(i);
			if (p.tileX == tx && p.tileY == ty)
				return p;
		}
		return null;
	}

	static void apply(GameScreen gs, CropPlot plot)
	{
		// A null plot means the cursor is not on a plot.
		if (plot == null)
			GameCanvas.inputDialog.showText("Hãy chọn một ô đất");
		else
			ActionSender.getInstance().sendTool(gs, plot, modeOption);
	}

	// Reply 43 tells a plot as it is now, and what it gave.
	final void updatePlot(DataInputStream in) throws IOException
	{
		// An unknown tile returns before the plot state and reward are read.
		CropPlot p = plotAt(in.readByte(), in.readByte());
		if (p == null)
			return;
		readPlot(p, in);
		int reward = in.readInt();
		Camera cam = Camera.current();
		if (reward > 0)
		{
			GameMidlet.localPlayer.setCoins(GameMidlet.localPlayer.currencies[0] + reward);
			// Camera offsets are in scaled pixels, so they are divided by scale. Plot x 60, camera
			// x 48, scale 2 gives 36.
			GameCanvas.addFloatingText("+" + reward + " xu", p.x - cam.x / DisplayInfo.scale, p.y - 30 - cam.y / DisplayInfo.scale, -1, 1, 0);
		}
	}

	// Reply 45 gives the players, shown as the list.
	final void setRows(Vector list)
	{
		// The given vector becomes the list itself.
		rows = list;
		show();
		changeState(this, (byte) 2, -1);
	}

	// The centre command visits the selected row's player.
	private void listCommand()
	{
		// selectedIndex must lie within rows.
		centerCommand = rows.isEmpty() ? null : new MenuCommand("Thăm", new SelectItemAction(this, (UserInfo) rows.elementAt(selectedIndex)));
	}

	public final void setSelected(int index, boolean tap)
	{
		super.setSelected(index, tap);
		if (mode == 2)
			listCommand();
	}

	final void selectItem(UserInfo entry, int how)
	{
		showPlayer(entry.netId);
	}

	final void clear()
	{
		rows.removeAllElements();
		changeState(this, (byte) 2, -1);
	}

	final void reload()
	{
		clear();
		ActionSender.getInstance().requestList();
	}

	static void reset(GameScreen gs)
	{
		gs.selectedIndex = 0;
		GameCanvas.scrollBar.setFocusIndex(0);
		gs.listCommand();
	}

	static void refreshAll()
	{
		screen.refresh();
		reset(screen);
	}

	int rowCount()
	{
		// The list has rows only in list mode.
		return mode == 2 ? rows.size() : 0;
	}

	void paintRow(Graphics g, int i, int y, int width)
	{
		UserInfo u = (UserInfo) rows.elementAt(i);
		GameCanvas.font.drawString(g, u.label, 12, y, 0);
		GameCanvas.smallFont.drawString(g, u.detail + " " + u.extra, width - 10, y, 1);
	}

	// Reads a plot's crop, stage, marks, seconds since planting (elapsed counts minutes), health
	// and theft.
	private static void readPlot(CropPlot p, DataInputStream in) throws IOException
	{
		p.cropType = in.readByte();
		p.frame = in.readByte();
		p.watered = in.readBoolean();
		p.fertilized = in.readBoolean();
		p.plantTime = in.readInt();
		// elapsed is whole minutes: 125 seconds gives 2.
		p.elapsed = (short) (p.plantTime / 60);
		p.healthPercent = in.readByte();
		p.stealState = in.readByte();
	}

	// Gathers again what is drawn.
	public final void refresh()
	{
		sprites.removeAllElements();
		Vector[] all = { plots, Globals.actors, Globals.items };
		for (int k = 0; k < 3; k++)
			for (int i = 0; i < all[k].size(); i++)
				sprites.addElement(all[k].elementAt(i));
		if (mode == 2)
		{
			layoutList("Bạn bè");
			listCommand();
		}
	}

	public static void onItemTaken(int type, int netId)
	{
		RequestSender.getInstance().sendItemEaten(netId, type);
	}

	// The carrier is at the base.
	public static void onArrival()
	{
		Camera cam = Camera.current();
		GameCanvas.addFloatingText("+1", PlayerSprite.basePoint.x - cam.x / DisplayInfo.scale, PlayerSprite.basePoint.y - 20 - cam.y / DisplayInfo.scale, -1, 1, 0);
	}

	public static void deliver(short productId, int netId)
	{
		RequestSender.getInstance().sendDelivered(productId, netId);
		PlayerSprite.pendingId = -1;
	}

	// Puts the cursor on a tile, the view on it, and picks the animal there.
	final void moveCursor(int tx, int ty)
	{
		int t = 24 * DisplayInfo.scale;
		// The cursor is held inside the map, so keys at an edge leave it there.
		cursor.x = Math.max(0, Math.min(Globals.mapCols - 1, tx));
		cursor.y = Math.max(0, Math.min(Globals.mapRows - 1, ty));
		// The view is centred on the cursor tile's centre. scroll holds it to the map.
		scroll(cursor.x * t + t / 2 - GameCanvas.screenWidth / 2, cursor.y * t + t / 2 - GameCanvas.screenHeight / 2);
		TargetSeeker near = null;
		// best starts at 24, so only an animal closer than 24 px to the tile centre is picked.
		// Otherwise the pick is cleared. Distance is taken from 8 px above the animal's point.
		for (int i = 0, best = 24; i < Globals.actors.size(); i++)
		{
			TargetSeeker a = (TargetSeeker) Globals.actors.elementAt(i);
			int d = MathUtil.distance(a.x, a.y - 8, cursor.x * 24 + 12, cursor.y * 24 + 12);
			if (d < best)
			{
				best = d;
				near = a;
			}
		}
		select(near);
		if (mode == 1)
			centerCommand = new MenuCommand(TOOLS[modeOption], new ApplyAction(this, plotAt(cursor.x, cursor.y)));
	}

	private static void scroll(int x, int y)
	{
		int t = 24 * DisplayInfo.scale;
		// The camera stays in 0 to map width minus screen width. A 10-column map at t 48 is 480
		// wide, so a 240 px screen allows 0 to 240. A map narrower than the screen pins it at 0.
		Camera.current().x = Math.max(0, Math.min(Globals.mapCols * t - GameCanvas.screenWidth, x));
		Camera.current().y = Math.max(0, Math.min(Globals.mapRows * t - GameCanvas.screenHeight, y));
	}

	// The picked animal's arrows tell whether there are others before and after it.
	private static void select(TargetSeeker a)
	{
		Globals.selected = a;
		if (a != null)
		{
			int i = Globals.actors.indexOf(a);
			a.sideFlags[0] = i > 0;
			// sideFlags[0] marks an actor before this one, and [1] one after.
			a.sideFlags[1] = i < Globals.actors.size() - 1;
		}
	}

	public final void update()
	{
		if (mode == 2)
			return;
		int t = 24 * DisplayInfo.scale;
		Camera cam = Camera.current();
		// Touches at or below screenHeight are left out here. A press records the camera x for the
		// drag.
		if (GameCanvas.pointerPressed && GameCanvas.pointerY < GameCanvas.screenHeight)
			dragX = cam.x;
		else if (GameCanvas.pointerDragged && GameCanvas.pointerHeld)
			scroll(dragX - GameCanvas.pointerX + GameCanvas.pressX, cam.y);
		else if (GameCanvas.pointerReleased && GameCanvas.pressY < GameCanvas.screenHeight)
			moveCursor((GameCanvas.pointerX + cam.x) / t, (GameCanvas.pointerY + cam.y) / t);
		int dx = (GameCanvas.isKeyPressed(6) ? 1 : 0) - (GameCanvas.isKeyPressed(4) ? 1 : 0);
		int dy = (GameCanvas.isKeyPressed(8) ? 1 : 0) - (GameCanvas.isKeyPressed(2) ? 1 : 0);
		if (dx != 0 || dy != 0)
			moveCursor(cursor.x + dx, cursor.y + dy);
		int step = (GameCanvas.isKeyPressed(3) ? 1 : 0) - (GameCanvas.isKeyPressed(1) ? 1 : 0);
		// With nothing picked, indexOf gives -1. Key 3 then picks the first actor, and key 1 gives
		// -2, which is ignored.
		int i = Globals.actors.indexOf(Globals.selected) + step;
		if (step != 0 && i >= 0 && i < Globals.actors.size())
		{
			TargetSeeker a = (TargetSeeker) Globals.actors.elementAt(i);
			// Actor positions are unscaled, so dividing by 24 gives its tile.
			moveCursor(a.x / 24, (a.y - 8) / 24);
			select(a);
		}
		// Every 20 frames a second goes by: the plots grow and the animals age.
		boolean second = GameCanvas.frameCount % 20 == 0;
		for (i = 0; i < plots.size() && second; i++)
		{
			CropPlot p = (CropPlot) plots.elementAt(i);
			p.elapsed = (short) (++p.plantTime / 60);
		}
		for (i = 0; i < Globals.actors.size(); i++)
		{
			TargetSeeker a = (TargetSeeker) Globals.actors.elementAt(i);
			a.step();
			// timeLeft gains one on the same 20-frame second.
			a.timeLeft += second ? 1 : 0;
		}
		// The lower on the ground, the later a sprite is drawn.
		for (i = 1; i < sprites.size(); i++)
		{
			Entity e = (Entity) sprites.elementAt(i);
			int j = i;
			while (j > 0 && ((Entity) sprites.elementAt(j - 1)).y > e.y)
				j--;
			if (j < i)
			{
				sprites.removeElementAt(i);
				sprites.insertElementAt(e, j);
			}
		}
	}

	public final void paint(Graphics g)
	{
		if (mode == 2)
		{
			paintList(g);
			return;
		}
		int t = 24 * DisplayInfo.scale;
		Camera cam = Camera.current();
		GameCanvas.resetClip(g);
		ListLayout.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0x102040, g);
		g.translate(-cam.x, -cam.y);
		// Every row is drawn, but columns only from the first visible one to the screen's right
		// edge.
		for (int r = 0; r < Globals.mapRows; r++)
			for (int c = cam.x / t; c < Globals.mapCols && c * t < cam.x + GameCanvas.screenWidth; c++)
			{
				int tile = Globals.tiles[r * Globals.mapCols + c];
				// Tiles -1 to 2 map to Palette.colors[0] to [3]. Any other value is grey.
				ListLayout.fillRect(c * t, r * t, t, t, tile >= -1 && tile < 3 ? Palette.colors[tile + 1] : 0x808080, g);
			}
		g.setColor(0xffffff);
		g.drawRect(cursor.x * t, cursor.y * t, t - 1, t - 1);
		for (int i = 0; i < sprites.size(); i++)
			((Entity) sprites.elementAt(i)).draw(g);
		GameCanvas.resetClip(g);
		GameCanvas.font.drawString(g, ownerName, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - GameCanvas.font.getHeight() - 2, 2);
		super.paint(g);
	}
}

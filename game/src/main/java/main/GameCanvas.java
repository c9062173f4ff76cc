package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's one canvas: each frame updates, ticks and paints the current screen.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	public static GameCanvas instance;
	// The screenHeight is the part above the command bar; height is the whole.
	public static int screenWidth, screenHeight, height, frameCount, midX, midY;
	public static boolean landscape;
	public static UiScreen currentScreen;
	// Keys go by digit, the arrows as 2 4 6 8 and fire as 5; keyPressed holds one frame's presses.
	public static boolean[] keyPressed = new boolean[10], keyHeld = new boolean[10];
	public static boolean pointerPressed, pointerDragged, pointerReleased;
	// The pointer is held from the press to the end of the frame that sees its release.
	public static boolean pointerHeld;
	public static int pointerX, pointerY, pressX, pressY;
	public static GameFont font, smallFont, nameFont, plainFont, highlightFont, numberFont;
	// The texts and icons that float up are each updated and drawn every frame.
	public static Vector floatingTexts = new Vector();
	public static Background background = new Background();
	public static Menu menu = new Menu();
	public static InputDialog inputDialog = new InputDialog();
	// This is the dialog on show, or null.
	public static Object dialog;
	public static Scroller scrollBar = new Scroller();
	// This is the popup panel on show, or null; its tick runs each frame.
	public static IconPanel panel;
	static Action panelTick = new NoOpAction(null);
	// A paused game stands still until a key or a tap.
	public static boolean paused;
	static String waitingText;
	// A frame, a key or a message is handled whole under this lock.
	static final Object lock = new Object();
	/**
	 * Key codes -1 to -5 map in order to 2, 8, 4, 6 and 5.
	 */
	private static final int[] arrows = { 2, 8, 4, 6, 5 };

	public GameCanvas()
	{
		setFullScreenMode(true);
		font = new GameFont(Font.SIZE_MEDIUM, 0xffffff);
		smallFont = new GameFont(Font.SIZE_SMALL, 0xffe080);
		plainFont = new GameFont(Font.SIZE_SMALL, 0xffffff);
		highlightFont = new GameFont(Font.SIZE_MEDIUM, 0xffff40);
		numberFont = new GameFont(Font.SIZE_MEDIUM, 0x60ff60);
		nameFont = new GameFont(Font.SIZE_SMALL, 0xffffff);
		smallFont.shadow = true;
		// Bar heights come from the font and are set before sizeChanged uses commandBarHeight.
		ListScreen.commandBarHeight = font.getHeight() + 4;
		ListLayout.headerHeight = ListLayout.tabBarHeight = font.getHeight() + 6;
		sizeChanged(getWidth(), getHeight());
		// Set after sizeChanged, from the width it stored.
		DisplayInfo.scale = screenWidth > 320 ? 2 : 1;
		instance = this;
		currentScreen = new SplashScreen();
	}

	protected final void sizeChanged(int w, int h)
	{
		screenWidth = w;
		height = h;
		screenHeight = h - ListScreen.commandBarHeight;
		midX = w >> 1;
		midY = screenHeight >> 1;
		landscape = w > h;
	}

	public final void run()
	{
		// The loop ends once another canvas takes instance.
		while (instance == this)
		{
			long start = System.currentTimeMillis();
			synchronized (lock)
			{
				UiScreen screen = currentScreen;
				// A paused game neither updates nor ticks; only a tap or a key ends the pause.
				if (paused)
					paused = !pointerPressed;
				else if (waitingText != null)
					screen.tick();
				else
				{
					// Only the topmost of dialog, menu, panel or screen takes input; the panel
					// tick and the screen tick run in any case.
					if (dialog != null)
						inputDialog.update();
					else if (menu.active)
						menu.update();
					else if (panel == null)
					{
						screen.handleInput();
						screen.update();
					}
					panelTick.execute();
					screen.tick();
				}
				// The loop runs backwards, as a text removes itself when done.
				for (int i = floatingTexts.size() - 1; i >= 0; i--)
					((FloatingText) floatingTexts.elementAt(i)).update();
				frameCount++;
				// Presses last one frame, cleared after everything in it has seen them.
				for (int i = 0; i < 10; i++)
					keyPressed[i] = false;
				pointerHeld &= !pointerReleased;
				pointerPressed = pointerReleased = false;
			}
			// Painting runs outside the lock; serviceRepaints makes the loop wait for the paint to
			// finish.
			repaint();
			serviceRepaints();
			try
			{
				// Aims at 50 ms a frame, sleeping at least 10 ms: a 35 ms frame sleeps 15, a 60 ms
				// one sleeps 10.
				Thread.sleep(Math.max(10, 50 - (System.currentTimeMillis() - start)));
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	protected final void paint(Graphics g)
	{
		// Later layers cover earlier ones: screen, floating texts, panel, menu, dialog, then the
		// waiting or pause box.
		currentScreen.paint(g);
		resetClip(g);
		for (int i = floatingTexts.size() - 1; i >= 0; i--)
			((FloatingText) floatingTexts.elementAt(i)).draw(g);
		if (panel != null)
			panel.paint(g);
		if (menu.active)
			menu.paint(g);
		if (dialog != null)
			inputDialog.paint(g);
		if (waitingText != null || paused)
			paintBox(paused ? "Tạm dừng" : waitingText, g);
	}

	static void paintBox(String text, Graphics g)
	{
		resetClip(g);
		int h = font.getHeight() + 10;
		// Centred in the area above the command bar, 8 pixels from each side.
		ListLayout.fillRect(8, (screenHeight - h) >> 1, screenWidth - 16, h, 0x3868a0, g);
		font.drawString(g, text, screenWidth >> 1, ((screenHeight - h) >> 1) + 5, 2);
	}

	// Asks a question, with OK for yes.
	public static void showConfirm(String text, Action yes)
	{
		inputDialog.showText(text);
		inputDialog.ok = yes;
		inputDialog.title = "Xác nhận";
	}

	// Shades the screen under a menu or dialog.
	public static void paintOverlay(Graphics g)
	{
		// Every other row is filled black; with no menu or dialog nothing is drawn.
		for (int y = 0; (menu.active || dialog != null) && y < screenHeight; y += 2)
			ListLayout.fillRect(0, y, screenWidth, 1, 0, g);
	}

	public static void resetClip(Graphics g)
	{
		// Undoes any translation left by the screen before the clip is reset to the whole canvas.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, screenWidth, height);
	}

	public static void showWaiting()
	{
		showWaiting("Xin chờ...");
	}

	public static void showWaiting(String text)
	{
		waitingText = text;
	}

	// The restart command shows the login screen again, with no connection, table, panel or menu.
	public static void restart()
	{
		closeMenu();
		closeDialog();
		hideWaiting();
		panel = null;
		panelTick = new NoOpAction(null);
		floatingTexts.removeAllElements();
		// The card table's onHide runs only when players are set.
		if (TableScreen.players != null)
			CardTableScreen.getInstance().onHide();
		new LogoutAction(LoginFlow.getInstance().loginScreen).execute();
	}

	public static void refresh()
	{
		instance.repaint();
	}

	public static void closeMenu()
	{
		menu.active = false;
	}

	public static void closeDialog()
	{
		dialog = null;
	}

	public static void hideWaiting()
	{
		waitingText = null;
	}

	public static void addFloatingText(String s, int x, int y, int velocity, int fontKind, int delay)
	{
		floatingTexts.addElement(new FloatingText(x, y, s, velocity, fontKind, delay));
	}

	public static void addFloatingImage(int n, int x, int y, int velocity, Image icon, int delay)
	{
		floatingTexts.addElement(new FloatingText(x, y, n, velocity, icon, delay));
	}

	// Opens the login's chosen address; the packets queued meanwhile follow.
	public static void connect()
	{
		GameConnection c = GameConnection.getInstance();
		// The old reader is taken before close so it can still be joined after.
		Thread reader = c.readerThread;
		c.close();
		// A connect run on the reader thread would wait on itself, so it skips the join; otherwise
		// the wait is at most one second.
		if (reader != null && reader != Thread.currentThread())
		{
			try
			{
				reader.join(1000);
			}
			catch (InterruptedException e)
			{
			}
		}
		// Cleared so a new failure reports its own cause.
		GameConnection.timedOut = false;
		c.handler = MessageHandler.getInstance();
		c.active = true;
		c.connectTime = System.currentTimeMillis();
		new Thread(new ConnectTask(c, LoginFlow.getInstance().address)).start();
	}

	private static int keyIndex(int key)
	{
		if (key >= '0' && key <= '9')
			return key - '0';
		return key <= -1 && key >= -5 ? arrows[-1 - key] : -1;
	}

	/**
	 * Reading a press consumes it; a second check in the same frame sees false.
	 */
	public static boolean isKeyPressed(int k)
	{
		boolean pressed = keyPressed[k];
		keyPressed[k] = false;
		return pressed;
	}

	public static boolean isPointerIn(int x, int y, int w, int h)
	{
		return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
	}

	public final void keyPressed(int key)
	{
		synchronized (lock)
		{
			int i = keyIndex(key);
			// While paused or waiting, a key only ends the pause and reaches no screen.
			if (paused || waitingText != null)
				paused = false;
			else if (dialog != null)
				inputDialog.keyPressed(key);
			else if (menu.active)
				menu.keyPressed(key);
			else if (panel != null)
				panel.keyPressed(key);
			else
			{
				// Key flags are set only for keys that reach the screen.
				if (i >= 0)
					keyPressed[i] = keyHeld[i] = true;
				currentScreen.keyPressed(key);
			}
		}
	}

	public final void keyReleased(int key)
	{
		// A release clears the held flag whichever layer took the press.
		int i = keyIndex(key);
		if (i >= 0)
			keyHeld[i] = false;
	}

	public final void pointerPressed(int x, int y)
	{
		synchronized (lock)
		{
			// A press clears pointerDragged, so the drag flag belongs to the current touch only.
			pointerPressed = pointerHeld = true;
			pointerDragged = false;
			// pressX and pressY keep the press point for measuring a drag.
			pressX = pointerX = x;
			pressY = pointerY = y;
		}
	}

	public final void pointerDragged(int x, int y)
	{
		synchronized (lock)
		{
			pointerDragged = true;
			pointerX = x;
			pointerY = y;
		}
	}

	public final void pointerReleased(int x, int y)
	{
		synchronized (lock)
		{
			// A release leaves pressX and pressY as they were.
			pointerReleased = true;
			pointerX = x;
			pointerY = y;
		}
	}
}

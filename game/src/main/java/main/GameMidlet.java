package main;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet
{
	public static Player localPlayer;
	// The jad's server sets: each Game-Server-n is a label, then addresses, split by commas.
	public static String[][] serverSets;
	private static GameMidlet instance;

	protected final void startApp()
	{
		// startApp runs again after a pause. An existing canvas means the game is already running,
		// so nothing is rebuilt.
		if (GameCanvas.instance != null)
			return;
		instance = this;
		Vector sets = new Vector();
		String s;
		for (int n = 1; (s = getAppProperty("Game-Server-" + n)) != null; n++)
		{
			Vector set = new Vector();
			// "Main, a, b" gives {"Main","a","b"}. The piece after the last comma is added below
			// the loop. Numbering stops at the first missing n.
			for (int i; (i = s.indexOf(',')) >= 0; s = s.substring(i + 1))
				set.addElement(s.substring(0, i).trim());
			set.addElement(s.trim());
			String[] texts = new String[set.size()];
			set.copyInto(texts);
			sets.addElement(texts);
		}
		serverSets = new String[sets.size()][];
		sets.copyInto(serverSets);
		MathUtil.initTables();
		GameCanvas canvas = new GameCanvas();
		Display.getDisplay(this).setCurrent(canvas);
		new Thread(canvas).start();
	}

	// Shows a place's request, its target and content, with OK for ok and the dialog's close for
	// cancel.
	public static void showRequest(String target, String content, Action ok, Action cancel)
	{
		GameCanvas.showConfirm(target + "\n" + content, ok);
	}

	public static void openLink(String link)
	{
		try
		{
			instance.platformRequest(link);
		}
		catch (Exception e)
		{
		}
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
		// With no canvas left, a later startApp would build everything anew.
		GameCanvas.instance = null;
		GameConnection.getInstance().close();
	}
}

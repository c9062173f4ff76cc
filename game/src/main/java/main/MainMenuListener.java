package main;

import javax.microedition.lcdui.Graphics;

/**
 * The login screen: a server set, a user name and a password.
 */
public final class MainMenuListener extends GameScreen2
{
	public static String notice;
	int step, selectedSet;
	private boolean ready;
	// Focus 0 is the server set, 1 the user name, 2 the password.
	private int focus = 1;
	private Command2 loginCommand, backCommand;

	MainMenuListener()
	{
		loginCommand = new Command2("Đăng nhập", new LoginAction(this));
		backCommand = new Command2("Trở lại", new LogoutAction(this));
		centerCommand = new Command2("Kết nối", new ConnectAction(this));
	}

	static boolean isReady(MainMenuListener l)
	{
		return l.ready;
	}

	static void setReady(MainMenuListener l, boolean ready)
	{
		l.ready = ready;
	}

	static void refresh(MainMenuListener l)
	{
		ExitTask task = ExitTask.getInstance();
		ListLayout panel = ListLayout.getInstance();
		l.leftCommand = l.loginCommand;
		l.rightCommand = l.ready ? l.backCommand : null;
		panel.setup(l.ready ? GameMidlet.textSets[l.selectedSet][0] : "Đăng nhập", GameCanvas.screenWidth - 8, GameCanvas.screenHeight - 8, 1);
		task.userField.x = task.passwordField.x = panel.x + 4;
		task.userField.width = task.passwordField.width = panel.width - 8;
		task.userField.y = panel.y + ListLayout.headerHeight + 2 * GameCanvas.font.getHeight() + 6;
		task.passwordField.y = task.userField.y + task.userField.height + GameCanvas.font.getHeight() + 4;
		task.userField.setFocused(l.focus == 1);
		task.passwordField.setFocused(l.focus == 2);
	}

	final void prepare()
	{
		notice = null;
		focus = ExitTask.getInstance().userField.getText().length() == 0 ? 1 : 2;
	}

	// Readies the form if need be, then logs in.
	final void connect()
	{
		if (!ready)
			loginCommand.action.execute();
		loginCommand.action.execute();
	}

	public final void show()
	{
		super.show();
		refresh(this);
	}

	public final void keyPressed(int key)
	{
		int sets = GameMidlet.textSets.length;
		if (key == -1 && focus > 0)
			focus--;
		else if (key == -2 && focus < 2)
			focus++;
		else if (focus == 0 && !ready && (key == -3 || key == -4))
			selectedSet = (selectedSet + (key == -3 ? sets - 1 : 1)) % sets;
		else if (focus > 0)
			(focus == 1 ? ExitTask.getInstance().userField : ExitTask.getInstance().passwordField).keyPressed(key);
		refresh(this);
		super.keyPressed(key);
	}

	// A tap on a field focuses it.
	public final void update()
	{
		ExitTask task = ExitTask.getInstance();
		if (GameCanvas.pointerPressed)
		{
			if (GameCanvas.isPointerIn(task.userField.x, task.userField.y, task.userField.width, task.userField.height))
				focus = 1;
			if (GameCanvas.isPointerIn(task.passwordField.x, task.passwordField.y, task.passwordField.width, task.passwordField.height))
				focus = 2;
			refresh(this);
		}
		super.update();
	}

	public final void paint(Graphics g)
	{
		ExitTask task = ExitTask.getInstance();
		ListLayout panel = ListLayout.getInstance();
		int h = GameCanvas.font.getHeight();
		int y = panel.y + ListLayout.headerHeight + 2;
		GameCanvas.background.paint(g);
		panel.paint(g);
		if (focus == 0)
			ListLayout.fillRect(panel.x + 2, y, panel.width - 4, h, 0x3868a0, g);
		String[] set = GameMidlet.textSets[selectedSet];
		GameCanvas.font.drawString(g, ready ? set[step] : "< " + set[0] + " >", panel.x + (panel.width >> 1), y, 2);
		GameCanvas.font.drawString(g, "Tên", task.userField.x, task.userField.y - h - 1, 0);
		task.userField.paint(g);
		GameCanvas.font.drawString(g, "Mật khẩu", task.passwordField.x, task.passwordField.y - h - 1, 0);
		task.passwordField.paint(g);
		if (notice != null)
			GameCanvas.smallFont.drawString(g, notice, panel.x + (panel.width >> 1), task.passwordField.y + task.passwordField.height + 4, 2);
		super.paint(g);
	}
}

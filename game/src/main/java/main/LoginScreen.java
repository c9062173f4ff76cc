/*
 * Lets the player pick a server set and type a user name and password into the login flow's shared
 * fields. Until the form is ready, the top line cycles through the sets; once it is ready, that
 * line shows the set's address at step and a back command appears. Every key or tap changes the
 * focus or a field's text, then refresh lays out the panel, fields and commands again to match.
 */
package main;

import javax.microedition.lcdui.Graphics;

/**
 * The login screen: a server set, a user name and a password.
 */
public final class LoginScreen extends ListScreen
{
	public static String notice;
	/**
	 * step picks the address within the chosen set, and beginLogin reads the address the same way.
	 */
	int step, selectedSet;
	private boolean ready;
	// Focus 0 is the server set, 1 the user name, 2 the password.
	private int focus = 1;
	private MenuCommand loginCommand, backCommand;

	LoginScreen()
	{
		loginCommand = new MenuCommand("Đăng nhập", new LoginAction(this));
		backCommand = new MenuCommand("Trở lại", new LogoutAction(this));
		centerCommand = new MenuCommand("Kết nối", new ConnectAction(this));
	}

	static boolean isReady(LoginScreen l)
	{
		return l.ready;
	}

	static void setReady(LoginScreen l, boolean ready)
	{
		l.ready = ready;
	}

	static void refresh(LoginScreen l)
	{
		LoginFlow login = LoginFlow.getInstance();
		ListLayout panel = ListLayout.getInstance();
		l.leftCommand = l.loginCommand;
		// The back command exists only once the form is ready; before that the right soft key is
		// empty.
		l.rightCommand = l.ready ? l.backCommand : null;
		panel.setup(l.ready ? GameMidlet.serverSets[l.selectedSet][0] : "Đăng nhập", GameCanvas.screenWidth - 8, GameCanvas.screenHeight - 8, 1);
		login.userField.x = login.passwordField.x = panel.x + 4;
		login.userField.width = login.passwordField.width = panel.width - 8;
		// The user field sits below the set line and its own label, each one font height tall.
		login.userField.y = panel.y + ListLayout.headerHeight + 2 * GameCanvas.font.getHeight() + 6;
		login.passwordField.y = login.userField.y + login.userField.height + GameCanvas.font.getHeight() + 4;
		login.userField.setFocused(l.focus == 1);
		login.passwordField.setFocused(l.focus == 2);
	}

	final void prepare()
	{
		notice = null;
		// A name already typed sends the focus straight to the password.
		focus = LoginFlow.getInstance().userField.getText().length() == 0 ? 1 : 2;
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
		int sets = GameMidlet.serverSets.length;
		// Only one branch acts per key, and up at focus 0 or down at focus 2 changes nothing. Left
		// and right cycle the sets only at focus 0 and before the form is ready, so the set is
		// locked afterwards: with 3 sets, left from 0 gives 2.
		if (key == -1 && focus > 0)
			focus--;
		else if (key == -2 && focus < 2)
			focus++;
		else if (focus == 0 && !ready && (key == -3 || key == -4))
			selectedSet = (selectedSet + (key == -3 ? sets - 1 : 1)) % sets;
		else if (focus > 0)
			(focus == 1 ? LoginFlow.getInstance().userField : LoginFlow.getInstance().passwordField).keyPressed(key);
		// The fields are refocused before the base screen also handles the key.
		refresh(this);
		super.keyPressed(key);
	}

	// A tap on a field focuses it.
	public final void update()
	{
		LoginFlow login = LoginFlow.getInstance();
		if (GameCanvas.pointerPressed)
		{
			if (GameCanvas.isPointerIn(login.userField.x, login.userField.y, login.userField.width, login.userField.height))
				focus = 1;
			if (GameCanvas.isPointerIn(login.passwordField.x, login.passwordField.y, login.passwordField.width, login.passwordField.height))
				focus = 2;
			refresh(this);
		}
		super.update();
	}

	public final void paint(Graphics g)
	{
		LoginFlow login = LoginFlow.getInstance();
		ListLayout panel = ListLayout.getInstance();
		int h = GameCanvas.font.getHeight();
		int y = panel.y + ListLayout.headerHeight + 2;
		GameCanvas.background.paint(g);
		panel.paint(g);
		if (focus == 0)
			ListLayout.fillRect(panel.x + 2, y, panel.width - 4, h, 0x3868a0, g);
		String[] set = GameMidlet.serverSets[selectedSet];
		// Before the form is ready, the arrows around the set name show that left and right change
		// it.
		GameCanvas.font.drawString(g, ready ? set[step] : "< " + set[0] + " >", panel.x + (panel.width >> 1), y, 2);
		GameCanvas.font.drawString(g, "Tên", login.userField.x, login.userField.y - h - 1, 0);
		login.userField.paint(g);
		GameCanvas.font.drawString(g, "Mật khẩu", login.passwordField.x, login.passwordField.y - h - 1, 0);
		login.passwordField.paint(g);
		if (notice != null)
			GameCanvas.smallFont.drawString(g, notice, panel.x + (panel.width >> 1), login.passwordField.y + login.passwordField.height + 4, 2);
		super.paint(g);
	}
}

package main;

import javax.microedition.lcdui.Graphics;

/**
 * The quick chat box over a screen: a key typed there starts input; Gửi sends (at most once in
 * 2 seconds), Hủy clears, Xóa deletes a character. Once input ends, the screen below comes back.
 */
public final class ChatBox extends UiScreen
{
	public InputField inputField = new InputField();
	public long lastSendTime;
	public static boolean inputActive;
	public ChatSender chatSender;
	private UiScreen parent;

	public ChatBox(ChatSender sender)
	{
		chatSender = sender;
		inputField.setMaxLength(40);
		inputField.setFocused(true);
		leftCommand = new MenuCommand("Gửi", new ThrottledSendAction(this));
		centerCommand = new MenuCommand("Hủy", new ResetInputAction(this));
		rightCommand = new MenuCommand("Xóa", new ValidateInputAction(this));
	}

	// The parent passes on its first typed key.
	public final void start(UiScreen parent, int key)
	{
		this.parent = parent;
		inputActive = true;
		inputField.x = 4;
		inputField.width = GameCanvas.screenWidth - 8;
		// The field sits 4 px from the bottom edge and 4 px in from each side.
		inputField.y = GameCanvas.screenHeight - inputField.height - 4;
		inputField.keyPressed(key);
		show();
	}

	public final void keyPressed(int key)
	{
		// -8 runs the Xóa action, codes from 32 up are typed as characters, and lower codes go to
		// the command handling.
		if (key == -8)
			rightCommand.action.execute();
		else if (key >= 32)
			inputField.keyPressed(key);
		else
			super.keyPressed(key);
		// Checked after every key, so the screen below returns as soon as input ends.
		if (!inputActive)
			parent.show();
	}

	public final void update()
	{
		super.update();
		if (!inputActive)
			parent.show();
	}

	public final void tick()
	{
		// Ticking and painting go through the parent, so the screen below keeps running and is
		// drawn under the field.
		parent.tick();
	}

	public final void paint(Graphics g)
	{
		parent.paint(g);
		inputField.paint(g);
		super.paint(g);
	}
}

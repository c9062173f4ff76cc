package main;

import javax.microedition.lcdui.Graphics;

/**
 * A screen with left, centre and right commands on the command bar.
 */
public abstract class UiScreen
{
	public MenuCommand leftCommand, centerCommand, rightCommand;
	// These are a panel's inner margin and the gap below its tab bar.
	public static int padding = 2, spacing = 4;
	static boolean firePressed;

	public void show()
	{
		// This only changes the current screen; the commands and firePressed are left as they are.
		GameCanvas.currentScreen = this;
	}

	public void tick()
	{
	}

	// Soft keys run their commands at once; fire waits for the frame's handleInput.
	public void keyPressed(int key)
	{
		if (key == -5)
			firePressed = true;
		// -6 runs the left command and -7 the right; any other key runs nothing here, since run
		// ignores null.
		run(key == -6 ? leftCommand : key == -7 ? rightCommand : null);
	}

	public void update()
	{
	}

	// Each frame, after the screen's own reading of the keys, fire runs the centre command and a
	// tap on the command bar runs one by thirds.
	public void handleInput()
	{
		if (firePressed)
		{
			firePressed = false;
			run(centerCommand);
		}
		// Only presses in the bar below screenHeight count. Each press is consumed, so it fires
		// once.
		if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(0, GameCanvas.screenHeight, GameCanvas.screenWidth, ListScreen.commandBarHeight))
		{
			GameCanvas.pointerPressed = false;
			// At width 240, x 0..79 is left, 80..159 is centre and 160..239 is right.
			int third = GameCanvas.pointerX * 3 / GameCanvas.screenWidth;
			run(third == 0 ? leftCommand : third == 1 ? centerCommand : rightCommand);
		}
	}

	static void run(MenuCommand command)
	{
		// A slot with no command does nothing.
		if (command != null)
			command.action.execute();
	}

	public void paint(Graphics g)
	{
		GameCanvas.resetClip(g);
		// The bar starts at screenHeight, so screenHeight covers only the area above it.
		int y = GameCanvas.screenHeight;
		ListLayout.fillRect(0, y, GameCanvas.screenWidth, ListScreen.commandBarHeight, 0x081020, g);
		y += 2;
		if (leftCommand != null)
			GameCanvas.font.drawString(g, leftCommand.label, 2, y, 0);
		if (centerCommand != null)
			GameCanvas.font.drawString(g, centerCommand.label, GameCanvas.screenWidth >> 1, y, 2);
		if (rightCommand != null)
			GameCanvas.font.drawString(g, rightCommand.label, GameCanvas.screenWidth - 2, y, 1);
	}
}

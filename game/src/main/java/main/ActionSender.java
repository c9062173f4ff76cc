package main;

import java.io.IOException;

// Sends the farm's requests: a seed or a tool on a plot, the players' list and the answer to a
// friend request.
public final class ActionSender extends MessageSender
{
	private static ActionSender instance;

	/**
	 * Created on the first call and reused after that.
	 */
	public static ActionSender getInstance()
	{
		if (instance == null)
			instance = new ActionSender();
		return instance;
	}

	// Request 43 plants the seed on the plot under the cursor.
	public final void send(GameScreen screen, int seedId)
	{
		sendPlot((byte) 43, screen.ownerId, GameScreen.cursor.x, GameScreen.cursor.y, seedId);
	}

	// Request 44 uses a tool (1 water, 2 fertiliser, 3 harvest) on a plot.
	public final void sendTool(GameScreen screen, CropPlot plot, int tool)
	{
		sendPlot((byte) 44, screen.ownerId, plot.tileX, plot.tileY, tool);
	}

	/**
	 * The body is owner, then tile x, tile y and what, written in that order; the reader depends
	 * on this layout.
	 */
	private void sendPlot(byte command, int owner, int tileX, int tileY, int what)
	{
		// The waiting indicator is shown before the request is built.
		GameCanvas.showWaiting();
		startMessage(command);
		try
		{
			connection.getOutput().writeInt(owner);
			connection.getOutput().writeByte(tileX);
			connection.getOutput().writeByte(tileY);
			connection.getOutput().writeByte(what);
		}
		catch (IOException e)
		{
		}
		// A write failure is ignored, and the message is still sent.
		send();
	}

	// Request 45 asks for the players' list.
	public final void requestList()
	{
		GameCanvas.showWaiting();
		startMessage((byte) 45);
		send();
	}

	// Request 46 answers a friend request: 1 yes, 2 no.
	public final void sendReply(int targetId, int code)
	{
		// Unlike the plot requests, the reply shows no waiting indicator.
		startMessage((byte) 46);
		try
		{
			connection.getOutput().writeInt(targetId);
			connection.getOutput().writeByte(code);
		}
		catch (IOException e)
		{
		}
		send();
	}
}

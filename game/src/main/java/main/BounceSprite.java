/*
 * A Chaser that, while in mode 2, draws a pulsing rounded outline beside itself, stepping the
 * outline's size on every step call. It picks spawn and target points snapped to a 24-unit grid
 * measured from GameScreen.origin. It accepts movement only while its mode is 0 or 1.
 */
package main;

import javax.microedition.lcdui.Graphics;

public final class BounceSprite extends Chaser
{
	public static int frameLimit = 5;
	private Point ballPos;

	public BounceSprite(int x, byte y, byte ix)
	{
		super(0, 0, x, y);
		super.score = 0;
		super.pageIndex = 1;
		kind = 7;
		// An x of -10 marks the ball as never placed, so the first step in mode 2 anchors it. z
		// starts at a random value.
		ballPos = new Point(-10, 0, MathUtil.randomInt(8));
	}
	
	public final void step()
	{
		if (mode == 2)
		{
			// z cycles from 6 up to 17 and back. At 6, or on first use, the ball is re-anchored 3
			// units to one side of x (startMode picks the side) and 2 below y. For example, z 17
			// becomes 18, which is over 17, so it resets to 6.
			if (ballPos.z == 6 || ballPos.x == -10)
			{
				ballPos.x = x + (startMode == 0 ? 3 : -3);
				ballPos.y = y + 2;
			}
			ballPos.z++;
			if (ballPos.z > 17)
				ballPos.z = 6;
		}
		super.step();
	}
	
	public final void draw(Graphics g)
	{
		super.draw(g);
		// Only z values below 16 are drawn, so 16 and 17 leave a short gap in each cycle. The box
		// is z wide and z/2 high, centred by subtracting z/2 and z/4, all scaled. For z=8: origin
		// (x-4, y-2), size 8 by 4.
		if (mode == 2 && ballPos.z < 16)
		{
			int scale = DisplayInfo.scale;
			g.setColor(Palette.colors[Globals.colorIndex]);
			g.drawRoundRect((ballPos.x - ballPos.z / 2) * scale,
				(ballPos.y - ballPos.z / 4) * scale,
				ballPos.z * scale, ballPos.z / 2 * scale,
				ballPos.z * scale, ballPos.z * scale);
		}
	}

	public final void spawn()
	{
		target = new Point();
		// The position and the target are set to the same point, so the sprite starts with nothing
		// to travel toward.
		target.x = x = GameScreen.origin.x + MathUtil.randomInt(GameScreen.gridColumns - 1) * 24;
		target.y = y = GameScreen.origin.y + 12 + MathUtil.randomInt(3) * 24;
	}

	public final void pickTarget()
	{
		target = new Point(GameScreen.origin.x + 30 + MathUtil.randomInt(GameScreen.gridColumns - 2) * 24,
			GameScreen.origin.y + 12 + MathUtil.randomInt(3) * 24);
	}

	public final void wanderNear(Point pt)
	{
		// Each axis is offset by randomInt(20) minus 10 from pt.
		target = new Point(pt.x - 10 + MathUtil.randomInt(20), pt.y - 10 + MathUtil.randomInt(20));
	}
	
	public final boolean tryMove(int deltaX, int deltaY)
	{
		// Returns true when the move is refused and velocity is zeroed, false when a velocity was
		// set. Mode 0 is promoted to 1 on any accepted attempt, and a blocked destination also
		// zeroes velocity.
		if (mode == -1)
		{
			velX = velY = 0;
			return true;
		}
		
		if (mode != 0 && mode != 1)
		{
			velX = velY = 0;
			return true;
		}
		mode = 1;
		
		if (Globals.isBlocked(x + deltaX, y + deltaY))
		{
			velX = velY = 0;
			return true;
		}
		
		if (deltaX != 0)
		{
			if (deltaX > 0)
				velX = speed;
			else
				velX = -speed;
		}
		if (deltaY != 0)
		{
			if (deltaY > 0)
				velY = speed;
			else
				velY = -speed;
		}
		return false;
	}

	public final Item findFreeObject()
	{
		Item candidate;
		// Tries one random element of this sprite's page and returns it only if its cell is not
		// blocked and its status is 0; otherwise it returns null without retrying.
		if ((!Globals.isBlocked(
			(candidate = (Item) GameScreen.pages[pageIndex].elementAt(MathUtil.randomInt(GameScreen.pages[pageIndex].size()))).x, candidate.y)) &&
			(candidate.status == 0))
			return candidate;
		return null;
	}
}

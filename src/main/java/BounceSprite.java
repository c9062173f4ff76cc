import javax.microedition.lcdui.Graphics;

public final class BounceSprite extends Chaser
{
	public static int frameLimit = 5;
	private Point ballPos;

	public BounceSprite(int x, byte y, byte ix)
	{
		super(0, 0, x, y);
		super.counter = 0;
		super.group = 1;
		spriteType = 7;
		ballPos = new Point(-10, 0, MathUtil.random(8));
	}
	
	public final void update()
	{
		if (mode == 2)
		{
			if (ballPos.z == 6 || ballPos.x == -10)
			{
				ballPos.x = x + (direction == 0 ? 3 : -3);
				ballPos.y = y + 2;
			}
			ballPos.z++;
			if (ballPos.z > 17)
				ballPos.z = 6;
		}
		super.update();
	}
	
	public final void paint(Graphics g)
	{
		super.paint(g);
		if (mode == 2 && ballPos.z < 16)
		{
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
		target.x = posX = x = GameScreen.origin.x + MathUtil.random(GameScreen.columns - 1) * 24;
		target.y = posY = y = GameScreen.origin.y + 12 + MathUtil.random(3) * 24;
	}

	public final void pickTarget()
	{
		target = new Point(GameScreen.origin.x + 30 + MathUtil.random(GameScreen.columns - 2) * 24,
			GameScreen.origin.y + 12 + MathUtil.random(3) * 24);
	}

	public final void wanderNear(Point pt)
	{
		target = new Point(pt.x - 10 + MathUtil.random(20), pt.y - 10 + MathUtil.random(20));
	}
	
	public final boolean tryMove(int deltaX, int deltaY)
	{
		if (state == -1)
		{
			velX = velY = 0;
			return true;
		}
		
		if (state != 0 && state != 1)
		{
			velX = velY = 0;
			return true;
		}
		state = 1;
		
		if (Globals.isBlocked(posX + deltaX, posY + deltaY))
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

	public final MapObject findFreeObject()
	{
		MapObject candidate;
		if ((!Globals.isBlocked(
			(candidate = (MapObject) GameScreen.itemGroups[super.group].elementAt(MathUtil.random(GameScreen.itemGroups[super.group].size()))).x, candidate.y)) &&
			(candidate.status == 0))
			return candidate;
		return null;
	}
}

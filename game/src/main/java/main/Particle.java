package main;

// A particle is a sparkle thrown off the lucky wheel.
public final class Particle extends Entity
{
	/**
	 * Age and speeds start at zero; only the position is set here.
	 */
	public int age, speedX, speedY;

	public Particle(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}

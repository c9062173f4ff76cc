package main;

// The view on the world; x and y are its top left in screen pixels.
public final class Camera
{
	private static Camera instance = new Camera();
	public int x, y;

	/**
	 * One shared instance, created when the class loads.
	 */
	public static Camera current()
	{
		return instance;
	}
}

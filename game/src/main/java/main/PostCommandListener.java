package main;

public final class PostCommandListener
{
	private static PostCommandListener instance;

	public static PostCommandListener getInstance()
	{
		if (instance == null)
			instance = new PostCommandListener();
		return instance;
	}

	// an actor starts to climb; the world has nothing to add yet
	public final void onClimb()
	{
	}
}

package main;

// The world map holds so far only what floating texts ask of it.
public class WorldMapScreen extends ListScreen
{
	public static WorldMapScreen instance;
	/**
	 * These flags are static, so they are shared across instances and readable without one.
	 */
	public static boolean fullView, previewMode;
}

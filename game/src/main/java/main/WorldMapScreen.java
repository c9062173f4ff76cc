package main;

// the world map; only what floating texts ask of it so far
public class WorldMapScreen extends GameScreen2
{
	public static WorldMapScreen instance;
	public static boolean fullView, previewMode;
}

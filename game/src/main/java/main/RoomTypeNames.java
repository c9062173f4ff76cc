package main;

public final class RoomTypeNames
{
	// image folder by display scale
	public static String[] imageFolders = { "/s1", "/s2" };
}

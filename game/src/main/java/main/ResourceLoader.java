package main;

import javax.microedition.lcdui.Image;

/**
 * Opens an image pack: a folder of PNG files, name.png, in the image folder of the display's scale.
 */
public final class ResourceLoader
{
	private static String pack;

	public static void open(String path)
	{
		// Scale 2 and path "/a" give "/s2/a/"; the scale must be 1 or 2.
		pack = RoomTypeNames.imageFolders[DisplayInfo.scale - 1] + path + "/";
	}

	// Returns null when the pack has no such image.
	public static Image getImage(String name)
	{
		try
		{
			return Image.createImage(pack + name + ".png");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static void close()
	{
		pack = null;
	}
}

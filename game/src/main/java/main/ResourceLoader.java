package main;

import java.io.IOException;

import javax.microedition.lcdui.Image;

// the image packs: a pack is a folder of PNGs named after their images
public final class ResourceLoader
{
	private static String pack;

	public static void open(String path)
	{
		pack = path;
	}

	public static Image getImage(String name)
	{
		try
		{
			return Image.createImage(pack + "/" + name + ".png");
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static void close()
	{
		pack = null;
	}
}

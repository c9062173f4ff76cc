package main;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

// Holds the item art: items, their regions and the images the regions are cut from.
public final class ImageCache
{
	public static TileRegion[] frames = new TileRegion[8];
	private static SpriteFrame[] sources = { new SpriteFrame() };
	private static SpriteEntity[] items = new SpriteEntity[8];
	private static Hashtable loaded = new Hashtable();

	// The placeholder art is eight 16 px icons side by side, item i in region i.
	static
	{
		for (int i = 0; i < 8; i++)
		{
			TileRegion r = frames[i] = new TileRegion();
			r.srcX = (short) (16 * i);
			r.srcWidth = r.srcHeight = 16;
			items[i] = new SpriteEntity()
			{
			};
			items[i].spriteIndex = (short) i;
		}
		try
		{
			// imageFolders is indexed by scale, so scale 1 uses entry 0. A missing image only
			// prints a trace and leaves the source without an image.
			sources[0].image = Image.createImage(RoomTypeNames.imageFolders[DisplayInfo.scale - 1] + "/it.png");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static SpriteFrame getImageSource(int i)
	{
		// Only index 0 exists.
		return sources[i];
	}

	public static SpriteEntity getItem(int id)
	{
		return items[id];
	}

	// Returns an image by its path under the scale's folder, kept once loaded; null when there is
	// none.
	public static Image load(String path)
	{
		Image image = (Image) loaded.get(path);
		if (image == null)
		{
			try
			{
				// Only found images are kept; a missing path is tried again on every call and
				// returns null each time.
				loaded.put(path, image = Image.createImage(RoomTypeNames.imageFolders[DisplayInfo.scale - 1] + path + ".png"));
			}
			catch (IOException e)
			{
			}
		}
		return image;
	}
}

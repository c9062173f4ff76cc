import java.util.Vector;

/**
 * A user as the client knows it. friends is a cache filled on first use; albums holds one
 * Object[8] per album, whose slot 7 caches the album's photos.
 */
public final class Profile
{
	public final int id;
	public final String name;
	public Vector friends;
	public Vector albums = new Vector();

	public Profile(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public final Object[] getAlbumInfo(int index)
	{
		return (Object[]) albums.elementAt(index);
	}

	/**
	 * Slot 0 of an album holds its id as a Long. Every album with that id gets the list, and an id
	 * not found changes nothing.
	 */
	public final void setAlbumPhotos(long aid, Vector photos)
	{
		for (int i = 0; i < albums.size(); i++)
		{
			Object[] album = getAlbumInfo(i);
			if (((Long) album[0]).longValue() == aid)
			{
				album[7] = photos;
			}
		}
	}
}

package main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

// Holds the crops and animal kinds, as the server sends them.
public final class DataTables
{
	private static Hashtable crops = new Hashtable(), units = new Hashtable();

	public static CropDef getCrop(int id)
	{
		// An unknown id gives null.
		return (CropDef) crops.get(new Integer(id));
	}

	public static UnitDef getUnitDef(byte type)
	{
		return (UnitDef) units.get(new Integer(type));
	}

	// Reads the crops as [id][grow][harvest], then the kinds as [type][lifetime][draw mode][frames]
	// [n paths][3 x 12 frames].
	public static void read(DataInputStream in) throws IOException
	{
		// Counts and fields are signed bytes: a count above 127 reads negative and adds nothing.
		for (int n = in.readByte(); n > 0; n--)
		{
			CropDef c = new CropDef();
			c.id = in.readByte();
			c.growMinutes = in.readByte();
			c.harvestMinutes = in.readByte();
			// A repeated id replaces the earlier one; entries from an earlier read stay.
			crops.put(new Integer(c.id), c);
		}
		for (int n = in.readByte(); n > 0; n--)
		{
			UnitDef u = new UnitDef();
			// Stored under an Integer of the byte value, the same key getUnitDef builds.
			int type = in.readByte();
			u.lifetimeMinutes = in.readShort();
			u.drawMode = in.readByte();
			u.frameCount = in.readByte();
			u.framePaths = new String[in.readByte()];
			for (int i = 0; i < u.framePaths.length; i++)
				u.framePaths[i] = in.readUTF();
			for (int m = 0; m < 3; m++)
				in.readFully(u.frameOffsets[m]);
			units.put(new Integer(type), u);
		}
	}
}

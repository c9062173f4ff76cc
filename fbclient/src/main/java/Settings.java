/*
 * Stores the login settings in one record of the Settings record store. save writes email,
 * password and the two flags, in that order, with DataOutputStream. load reads them back in the
 * same order. init must run first, since load and save both use the store it opens.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The login settings, kept in record 1 of a record store: email, password, save-password flag
 * and auto-login flag.
 */
public final class Settings
{
	private static RecordStore store;

	public static void init()
	{
		try
		{
			store = RecordStore.openRecordStore("Settings", true);
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns {email, password, Boolean savePassword, Boolean autoLogin}, or null when nothing
	 * was saved yet.
	 */
	public static Object[] load()
	{
		try
		{
			// An empty store means nothing was saved yet; record ids start at 1, so the single
			// record added becomes record 1.
			if (store.getNumRecords() == 0)
			{
				return null;
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			Object[] saved = new Object[4];
			saved[0] = in.readUTF();
			saved[1] = in.readUTF();
			saved[2] = new Boolean(in.readBoolean());
			saved[3] = new Boolean(in.readBoolean());
			in.close();
			return saved;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static void save(String email, String password, boolean savePassword, boolean autoLogin)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(email);
			out.writeUTF(password);
			out.writeBoolean(savePassword);
			out.writeBoolean(autoLogin);
			out.close();
			byte[] record = bytes.toByteArray();
			// The first save adds the record; every later save overwrites record 1, so there is
			// never more than one.
			if (store.getNumRecords() == 0)
			{
				store.addRecord(record, 0, record.length);
			}
			else
			{
				store.setRecord(1, record, 0, record.length);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
	}
}

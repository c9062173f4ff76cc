/*
 * Singleton that builds outgoing game messages. Each method calls startMessage with a one-byte
 * type, writes its fields to the connection output and then calls send. Write exceptions are
 * caught and ignored, so send still runs after a failed field write. sendBytes, sendQuad and
 * sendTriple all use type 21 and differ only in the fields they write.
 */
package main;

import java.io.IOException;

public final class PacketSender extends MessageSender
{
	private static PacketSender instance;
	
	public static PacketSender getInstance()
	{
		if (instance == null)
			instance = new PacketSender();
		return instance;
	}
	
	public final void sendPing()
	{
		startMessage((byte) 6);
		send();
	}
	
	public final void sendSelect(byte value)
	{
		startMessage((byte) 7);
		putByte(value);
		send();
	}
	
	/**
	 * The int third field goes through writeByte like the two byte fields.
	 */
	public final void sendValue(byte first, byte second, int third)
	{
		startMessage((byte) 56);
		try
		{
			super.connection.getOutput().writeByte(first);
			super.connection.getOutput().writeByte(second);
			super.connection.getOutput().writeByte(third);
		}
		catch (Exception e)
		{
		}
		send();
	}
	
	public final void sendText(byte first, byte second, String str)
	{
		startMessage((byte) 8);
		try
		{
			super.connection.getOutput().writeByte(first);
			super.connection.getOutput().writeByte(second);
			// The text is written with writeUTF after the two leading bytes.
			super.connection.getOutput().writeUTF(str);
		}
		catch (IOException e)
		{
		}
		send();
	}
	
	public final void sendLeave()
	{
		startMessage((byte) 28);
		send();
	}

	public final void sendCancel()
	{
		startMessage((byte) -18);
		send();
	}
	
	public final void sendBytes(byte first, byte second, byte[] data)
	{
		startMessage((byte) 21);
		try
		{
			super.connection.getOutput().writeByte(first);
			super.connection.getOutput().writeByte(second);
			// A one-byte length prefix is followed by each data byte, written with write.
			super.connection.getOutput().writeByte(data.length);
			for (int i = 0; i < data.length; i++)
				super.connection.getOutput().write(data[i]);
		}
		catch (Exception e)
		{
		}
		send();
	}
	
	public final void sendAck(byte first, byte second)
	{
		startMessage((byte) 49);
		try
		{
			super.connection.getOutput().writeByte(first);
			super.connection.getOutput().writeByte(second);
		}
		catch (Exception e)
		{
		}
		send();
	}
	
	public final void sendUpdate(byte first, byte second)
	{
		startMessage((byte) 53);
		try
		{
			super.connection.getOutput().writeByte(first);
			super.connection.getOutput().writeByte(second);
		}
		catch (Exception e)
		{
		}
		send();
	}
	
	public final void sendQuad(byte first, byte second, byte third, byte fourth)
	{
		startMessage((byte) 21);
		try
		{
			super.connection.getOutput().writeByte(first);
			super.connection.getOutput().writeByte(second);
			super.connection.getOutput().writeByte(third);
			super.connection.getOutput().writeByte(fourth);
		}
		catch (Exception e)
		{
		}
		send();
	}
	
	public final void sendRect(byte x, byte y, int w, int h, int w2, int h2, int x2, int y2)
	{
		startMessage((byte) 22);
		try
		{
			// The write order is x, y, x2, y2, w, h, w2, h2, which differs from the parameter
			// order.
			super.connection.getOutput().writeByte(x);
			super.connection.getOutput().writeByte(y);
			super.connection.getOutput().writeByte(x2);
			super.connection.getOutput().writeByte(y2);
			super.connection.getOutput().writeByte(w);
			super.connection.getOutput().writeByte(h);
			super.connection.getOutput().writeByte(w2);
			super.connection.getOutput().writeByte(h2);
		}
		catch (Exception e)
		{
		}
		send();
	}
	
	public final void sendTriple(byte first, byte second, byte third)
	{
		startMessage((byte) 21);
		try
		{
			super.connection.getOutput().writeByte(first);
			super.connection.getOutput().writeByte(second);
			super.connection.getOutput().writeByte(third);
		}
		catch (Exception e)
		{
		}
		send();
	}
	
	public final void sendFlag(byte first, byte second)
	{
		startMessage((byte) 63);
		try
		{
			super.connection.getOutput().writeByte(first);
			super.connection.getOutput().writeByte(second);
		}
		catch (Exception e)
		{
		}
		send();
	}
	
	public final void sendArrayWithTail(byte first, byte second, int[] values, byte tail)
	{
		startMessage((byte) 64);
		try
		{
			super.connection.getOutput().writeByte(first);
			super.connection.getOutput().writeByte(second);
			// No count is written, so the number of values is fixed only by the array, followed by
			// the tail byte.
			for (int i = 0; i < values.length; i++)
				super.connection.getOutput().writeByte(values[i]);
			super.connection.getOutput().writeByte(tail);
		}
		catch (Exception e)
		{
		}
		send();
	}
	
	public final void sendSlots(int first, int second, Card[] cards)
	{
		startMessage((byte) 65);
		try
		{
			super.connection.getOutput().writeByte(first);
			super.connection.getOutput().writeByte(second);
			// -1 separates runs of cards of different kinds
			byte temp = (byte) -1;
			// Exactly 10 cards are read, so the array needs at least 10 entries. For kinds 1,1,2,0
			// with codes a,b,c, the output is a b -1 c -1. A run that reaches the tenth card gets
			// no closing -1.
			for (int i = 0; i < 10; i++)
				if (cards[i].kind != 0)
				{
					if (cards[i].kind != temp && temp != -1)
						super.connection.getOutput().writeByte(-1);
					temp = cards[i].kind;
					super.connection.getOutput().writeByte(cards[i].code);
				}
				else if (temp != -1)
				{
					super.connection.getOutput().writeByte(-1);
					temp = -1;
				}
		}
		catch (Exception e)
		{
		}
		send();
	}
	
	public final void sendIntList(byte first, byte second, int[] someArray)
	{
		startMessage((byte) 67);
		try
		{
			super.connection.getOutput().writeByte(first);
			super.connection.getOutput().writeByte(second);
			// Entries equal to -1 are skipped, and no count is sent.
			for (int i = 0; i < someArray.length; i++)
				if (someArray[i] != -1)
					super.connection.getOutput().writeByte(someArray[i]);
		}
		catch (Exception e)
		{
		}
		send();
	}
	
	public final void sendLimitedList(byte first, byte second, int[] someArray, int count)
	{
		startMessage((byte) 68);
		try
		{
			super.connection.getOutput().writeByte(first);
			super.connection.getOutput().writeByte(second);
			// count is written as given, not derived. At most 5 values follow, stopping at the
			// first -1.
			super.connection.getOutput().writeByte(count);
			for (int i = 0; i < 5; i++)
			{
				if (someArray[i] == -1)
					break;
				super.connection.getOutput().writeByte(someArray[i]);
			}
		}
		catch (Exception e)
		{
		}
		send();
	}
}

/*
 * A message is either built with the first constructor and written through writer(), or received
 * with the second and read through reader(); getData gives the received bytes or a copy of what
 * was written.
 */
package main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A message: a command byte and a body, read from or written to.
 */
public final class Packet
{
	public byte command;
	private byte[] data;
	private ByteArrayOutputStream body;
	private DataOutputStream output;
	private DataInputStream input;

	public Packet(byte command)
	{
		this.command = command;
		body = new ByteArrayOutputStream();
		output = new DataOutputStream(body);
	}

	public Packet(byte command, byte[] data)
	{
		this.command = command;
		this.data = data;
	}

	public final DataInputStream reader()
	{
		// The reader is made once and kept, so later calls go on from where the reading stopped.
		if (input == null)
			input = new DataInputStream(new ByteArrayInputStream(getData()));
		return input;
	}

	public final DataOutputStream writer()
	{
		return output;
	}

	final byte[] getData()
	{
		return data != null ? data : body.toByteArray();
	}
}

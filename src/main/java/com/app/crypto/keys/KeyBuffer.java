/*
 * Holds one byte string and a ready flag that becomes true on the first write and stays true; data
 * and ready are package-visible and read directly by the key classes.
 */
package com.app.crypto.keys;

import apdu.ByteArrays;
import apdu.Services;
import channel.ChannelException;

public final class KeyBuffer
{
	byte[] data;
	boolean ready = false;
	private byte kind; //1 or 2: allocated through Services, otherwise a plain array

	public KeyBuffer()
	{
		this((byte)0);
	}

	public KeyBuffer(byte kind)
	{
		this.kind = kind;
	}

	public final void write(byte[] buffer, short offset, short length)
	{
		// The array is reused when the length matches and replaced otherwise, so writing 20 bytes
		// after 32 allocates a new 20-byte array.
		if (data == null || data.length != length)
		{
			switch (kind)
			{
				case 1:
					data = Services.allocate(length, (byte)2);
					break;
				case 2:
					data = Services.allocate(length, (byte)2);
					break;
				default:
					data = new byte[length];
					break;
			}
		}
		ByteArrays.arrayCopy(buffer, offset, data, (short)0, length);
		ready = true;
	}

	public final short read(byte[] buffer, short offset)
	{
		if (!ready) ChannelException.fail((short)2);
		// Fails when the room after offset is smaller than data; 20 bytes into a 32-byte buffer at
		// offset 16 leaves 16 and fails. Returns the number of bytes copied.
		if (buffer.length - offset < data.length) ChannelException.fail((short)1);
		ByteArrays.arrayCopy(data, (short)0, buffer, offset, (short)data.length);
		return (short)data.length;
	}
}

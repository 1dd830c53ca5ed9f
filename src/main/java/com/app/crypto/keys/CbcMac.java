/*
 * Computes and checks CBC-MACs over a SymmetricKey's block engine, with the MAC length and padding
 * fixed by the algorithm byte given to the constructor. configure must run first: it builds a
 * fresh MAC and sets the flag that every other method checks, failing with code 4 when it is
 * unset. finish only feeds data, so bytes passed to it become the start of the message that the
 * next equalsRange or process call closes; those calls then reset the MAC.
 */
package com.app.crypto.keys;

import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.macs.CBCBlockCipherMac;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.ZeroBytePadding;

import apdu.ByteArrays;
import apdu.Services;
import channel.ChannelException;
import channel.Cipher2;
import channel.Input;

public final class CbcMac extends Cipher2 {
	private BlockCipherPadding padding;
	private Mac mac;
	private byte algorithm;
	// MAC length in bits
	private short blockSize;
	private boolean initialized;

	/**
	 * Codes 1, 3, 5 and 7 give a 32-bit MAC, 2, 4, 6 and 8 a 64-bit one, and 18 a 128-bit one;
	 * padding is none for 1, 2 and 18, zero bytes for 3 and 4, ISO 7816-4 for 5 and 6, and PKCS7
	 * for 7 and 8. Any other code fails with code 3.
	 */
	public CbcMac(byte algorithm) {
		this.algorithm = algorithm;
		switch (algorithm) {
		case 1:
			blockSize = 32;
			padding = null;
			break;
			
		case 2:
			blockSize = 64;
			padding = null;
			break;
			
		case 3:
			blockSize = 32;
			padding = new ZeroBytePadding();
			break;
			
		case 4:
			blockSize = 64;
			padding = new ZeroBytePadding();
			break;
			
		case 5:
			blockSize = 32;
			padding = new ISO7816d4Padding();
			break;
			
		case 6:
			blockSize = 64;
			padding = new ISO7816d4Padding();
			break;

		case 7:
			blockSize = 32;
			padding = new PKCS7Padding();
			break;
		
		case 8:
			blockSize = 64;
			padding = new PKCS7Padding();
			break;
		
		case 18:
			blockSize = 128;
			padding = null;
			break;
			
		default:
			ChannelException.fail((short) 3);
			break;
		}
	}

	@Override
	public final boolean equalsRange(byte[] arg, short off, short len, byte[] other, short off_other, short len_other) {
		if (!initialized) 
			ChannelException.fail((short) 4);
		// For these unpadded algorithms the data length must be a multiple of 8: len 20 leaves
		// remainder 4 and fails with code 5.
		if (algorithm == 2 || algorithm == 1) {
			if (!(len % 8 == 0)) 
				ChannelException.fail((short) 5);
		}
		mac.update(arg, off, len);
		// blockSize is in bits, so a value of 64 gives an 8-byte tag.
		byte[] out = Services.allocate((short) (blockSize / 8), (byte) 1);
		mac.doFinal(out, (short) 0x0000);
		mac.reset();
		// other must hold exactly out.length bytes to match.
		if (len_other != out.length)
			return false;
		return ByteArrays.arrayCompare(out, (short) 0x0000, other, off_other, (short) out.length) == 0x0000;
	}

	@Override
	public final short process(byte[] arg, short off, byte[] out, short off_arg) {
		if (!initialized) 
			ChannelException.fail((short) 4);
		switch (algorithm) {
		case 2:
			break;
		}
		// Always feeds exactly 16 bytes from arg, whatever the algorithm, and writes the tag to
		// out at off_arg; the returned count is the tag length in bytes.
		mac.update(arg, off, (short) 0x0010);
		short len = (short) mac.doFinal(out, off_arg);
		mac.reset();
		return len;
	}

	@Override
	public final void configure(Input k, byte mode) {
		if (k == null)
			ChannelException.fail((short) 2);
		if (!k.hasData())
			ChannelException.fail((short) 2);
		if (!(k instanceof SymmetricKey))
			ChannelException.fail((short) 1);
		SymmetricKey key = (SymmetricKey) k;
		// A new MAC object replaces any earlier one, so data fed through finish before
		// reconfiguring is dropped.
		mac = new CBCBlockCipherMac(key.getCipher(), blockSize, padding);
		mac.init(key.getKeyParameters());
		initialized = true;
	}

	@Override
	public final void finish(byte[] arg, short off, short len) {
		if (!initialized) 
			ChannelException.fail((short) 4);
		mac.update(arg, off, len);
	}
}

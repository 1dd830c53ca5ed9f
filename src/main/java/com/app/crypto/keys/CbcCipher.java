/*
 * Wraps the block engine from a SymmetricKey in a buffered chain and runs it through the init,
 * update and doFinal protocol of its base class. Either init, which takes a 16-byte IV from the
 * caller, or initNoIv must run first, because update and doFinal check the initialized flag and
 * otherwise fail with code 4. initCipher builds a new chain on every call, so re-initialising
 * discards any buffered partial block. The mode byte picks CBC or the bare engine, and the padding
 * scheme.
 */
package com.app.crypto.keys;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.paddings.ZeroBytePadding;
import org.bouncycastle.crypto.params.ParametersWithIV;

import apdu.ByteArrays;
import apdu.Services;
import ciphers.block.BlockCipherBase;
import channel.ChannelException;
import channel.Input;

public final class CbcCipher extends BlockCipherBase {
	private BufferedBlockCipher cipher;
	private boolean initialized;
	/**
	 * Selects the chain that initCipher builds; in this class it is assigned only here, so every
	 * init builds 13, which is CBC without padding.
	 */
	private byte mode = 13; // default

	/**
	 * Rejects a null or empty key with code 2 and a key that is not a SymmetricKey with code 1,
	 * before the cipher field is touched; an unknown mode fails with code 3.
	 */
	private void initCipher(Input k) {
		if (k == null)
			ChannelException.fail((short) 2);
		if (!k.hasData())
			ChannelException.fail((short) 2);
		if (!(k instanceof SymmetricKey))
			ChannelException.fail((short) 1);
		SymmetricKey key = (SymmetricKey) k;
		switch (mode) {
		case 1:
			cipher = new BufferedBlockCipher(
					new CBCBlockCipher(key.getCipher()));
			break;
			
		case 2:
			cipher = new PaddedBufferedBlockCipher(
				new CBCBlockCipher(key.getCipher()),
				new ZeroBytePadding());
			break;
			
		case 3:
			cipher = new PaddedBufferedBlockCipher(
				new CBCBlockCipher(key.getCipher()),
				new ISO7816d4Padding());
			break;
			
		case 4:
			cipher = new PaddedBufferedBlockCipher(
				new CBCBlockCipher(key.getCipher()),
				new PKCS7Padding());
			break;
			
		case 5:
			cipher = new BufferedBlockCipher(key.getCipher());
			break;
			
		case 6:
			cipher = new PaddedBufferedBlockCipher(key.getCipher(),
					new ZeroBytePadding());
			break;
		case 7:
			cipher = new PaddedBufferedBlockCipher(key.getCipher(),
					new ISO7816d4Padding());
			break;
		case 8:
			cipher = new PaddedBufferedBlockCipher(key.getCipher(),
					new PKCS7Padding());
			break;
			
		case 13:
			cipher = new BufferedBlockCipher(new CBCBlockCipher(key.getCipher()));
			break;
		
		case 14:
			cipher = new BufferedBlockCipher(key.getCipher());
			ChannelException.fail((short) 3);
			break;

		default:
			ChannelException.fail((short) 3);
		}
	}

	@Override
	public final short doFinal(byte[] in, short in_offset, short len, byte[] out, short out_offset) {
		if (!initialized)
			ChannelException.fail((short) 4);
		// processBytes returns how many bytes it wrote, and doFinal writes whatever it flushes
		// straight after them, so wr ends up as the total output length.
		short wr = (short) cipher.processBytes(in, in_offset, len, out, out_offset);
		try {
			wr += cipher.doFinal(out, out_offset + wr);
		} catch (Exception ice) {
			ChannelException.fail((short) 5);
			return -1;
		}
		return wr;
	}

	@Override
	public final void init(Input k, byte keymode, byte[] arg, short off) {
		switch (mode) {
		case 1:
		case 2:
		case 3:
		case 4:
			ChannelException.fail((short) 1);
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			ChannelException.fail((short) 1);
			break;
		}
		initCipher(k);
		// The IV is always 16 bytes copied from arg at off, so arg needs at least off + 16 bytes.
		byte[] iv = Services.allocate((short) 0x0010, (byte) 1);
		ByteArrays.arrayCopy(arg, off, iv, (short) 0x0000, (short) 0x0010);
		// keymode 2 selects encryption; any other value decrypts.
		cipher.init(keymode == 2, new ParametersWithIV(((SymmetricKey) k).getKeyParameters(), iv));
		initialized = true;
	}

	@Override
	public final short update(byte[] i, short ioff, short len, byte[] o, short ooff) {
		if (!initialized) 
			ChannelException.fail((short) 4);
		// Output can lag input: only whole blocks are emitted, and the rest waits for the next
		// update or doFinal.
		return (short) cipher.processBytes(i, ioff, len, o, ooff);
	}

	@Override
	public final void initNoIv(Input k, byte keymode) {
		initCipher(k);
		// The key goes in without ParametersWithIV, so no caller IV is applied.
		cipher.init(keymode == 2, ((SymmetricKey) k).getKeyParameters());
		initialized = true;
	}
}

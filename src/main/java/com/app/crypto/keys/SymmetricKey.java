/*
 * A secret key for DES, triple DES or AES, held in a KeyBuffer, that gives out its bytes as a
 * KeyParameter and its matching block engine through getCipher. The type byte picks the engine
 * family and the buffer kind. size, in bits, picks between DES and triple DES and sets how many
 * bytes fill copies.
 */
package com.app.crypto.keys;

import java.security.SecureRandom;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import apdu.Services;
import channel.ChannelException;
import channel.ChannelReader;
import channel.Input;

public final class SymmetricKey extends LogTarget implements ChannelReader , Input {
	private KeyBuffer key;
	
	public SymmetricKey(byte type, short size) {
		this.size = size;
		this.type = type;
		// the buffer kind depends on the key type; unknown types get no buffer
		switch (type) {
		case 1:
		case 13:
			key = new KeyBuffer((byte) 1);
			break;
			
		case 2:
		case 14:
			key = new KeyBuffer((byte) 2);
			break;
			
		case 3:
		case 15:
			key = new KeyBuffer((byte) 0);
			break;
		}
	}

	@Override
	public final boolean hasData() {
		return key.ready;
	}
	
	@Override
	public final void setKeyParameters(CipherParameters params) {
		byte[] buf = ((KeyParameter) params).getKey();
		key.write(buf, (short) 0, (short) buf.length);
	}

	@Override
	public final CipherParameters getKeyParameters() {
		if (!key.ready)
			ChannelException.fail((short) 2);
		if (!key.ready)
			ChannelException.fail((short) 2);
		// The key is read into a newly allocated array of the same length, and that array becomes
		// the KeyParameter's bytes.
		byte[] k = Services.allocate((short) key.data.length, (byte) 1);
		key.read(k, (short) 0x0000);
		return new KeyParameter(k);
	}

	@Override
	public final KeyGenerationParameters createKeyGenParams(SecureRandom random) {
		return null;
	}

	@Override
	public final byte readAt(byte[] buf, short off) {
		return (byte) key.read(buf, off);
	}

	public final BlockCipher getCipher() {
		if (!key.ready)
			ChannelException.fail((short) 2);
		BlockCipher c = null;
		// Types 13 to 15 map to AES, and 1 to 3 map to DES at 64 bits or triple DES at 128 or 192;
		// any other size or type returns null.
		switch (type) {
		case 13:
		case 14:
		case 15:
			c = new AESEngine();
			break;
			
		case 1:
		case 2:
		case 3:
			if (size == 64)
				c = new DESEngine();
			if (size == 128 || size == 192)
				c = new DESedeEngine();
			break;
		}
		return c;
	}

	@Override
	public final void fill(byte[] buf, short off) {
		// size is in bits, so a 128-bit key takes 16 bytes from buf at off.
		key.write(buf, off, (short)(size / 8));
	}
}

/*
 * A Sink that overwrites len bytes of buf, starting at offset, with bytes from a SecureRandom.
 */
package com.app.crypto.keys;

import java.security.SecureRandom;

import channel.Sink;

public final class RandomFiller extends Sink {
	private SecureRandom random;
	
	public RandomFiller() {
		random = new SecureRandom();
	}

	@Override
	public final void writeBytes(byte[] buf, short offset, short len) {
		byte[] r = new byte[len];
		random.nextBytes(r);
		for (int i = 0, o = offset; i < len; i++, o++) {
			buf[o] = r[i];
		}
	}
}

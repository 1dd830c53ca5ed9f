/*
 * Holds a DSA public value y next to the domain parameters kept by DsaKeyBase, and converts both
 * to and from the library's DSAPublicKeyParameters. hasData needs both the base data and y, and
 * getKeyParameters fails with code 2 until both are present.
 */
package com.app.crypto.keys;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.DSAKeyParameters;
import org.bouncycastle.crypto.params.DSAParameters;
import org.bouncycastle.crypto.params.DSAPublicKeyParameters;
import org.bouncycastle.util.BigIntegers;

import channel.ChannelException;
import channel.Source;

public final class DsaPublicKey extends DsaKeyBase implements Source {
	private KeyBuffer y = new KeyBuffer();

	public DsaPublicKey(short size) {
		// Type code 7 is the public code that KeyPairBuilder uses for DSA pairs.
		super((byte) 7, size);
	}

	@Override
	public final boolean hasData() {
		return super.hasData() && y.ready;
	}
	
	@Override
	public final void setKeyParameters(CipherParameters params) {
		setDomain(((DSAPublicKeyParameters) params).getParameters());
		// y is stored as unsigned big-endian bytes; it is as long as p.
		byte[] buf = BigIntegers.asUnsignedByteArray(((DSAPublicKeyParameters) params).getY());
		y.write(buf, (short) 0, (short) buf.length);
	}

	@Override
	public final CipherParameters getKeyParameters() {
		if (!super.hasData() || !y.ready)
			ChannelException.fail((short) 2);
		if (!y.ready)
			ChannelException.fail((short) 2);
		// y.data is read back as an unsigned big-endian integer and paired with the domain that
		// the base class rebuilds.
		BigInteger Y = BigIntegers.fromUnsignedByteArray(y.data);
		DSAParameters parms = ((DSAKeyParameters) super.getKeyParameters()).getParameters();
		return new DSAPublicKeyParameters(Y, parms);
	}
}

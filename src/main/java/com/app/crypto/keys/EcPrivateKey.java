/*
 * Holds an EC private scalar d in a KeyBuffer next to the curve domain kept by EcKeyBase, and
 * converts it to and from ECPrivateKeyParameters; d can also be loaded as raw bytes through
 * receiveBytes.
 */
package com.app.crypto.keys;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.util.BigIntegers;

import channel.ChannelException;
import channel.DuplexChannel;

public final class EcPrivateKey extends EcKeyBase implements DuplexChannel {

	private KeyBuffer d = new KeyBuffer();
	
	public EcPrivateKey(byte curve, short size) {
		super(curve, size);
	}

	@Override
	public final boolean hasData() {
		return hasDomain() && d.ready;
	}
	
	@Override
	public final void setKeyParameters(CipherParameters params) {
		// d is stored as exactly 32 unsigned big-endian bytes, so a scalar with 31 significant
		// bytes gets one leading zero; the library throws if d needs more than 32.
		byte[] buf = BigIntegers.asUnsignedByteArray(32, ((ECPrivateKeyParameters) params).getD());
		d.write(buf, (short) 0, (short) buf.length);
	}
	
	@Override
	public final CipherParameters getKeyParameters() {
		if (!hasDomain() || !d.ready)
			ChannelException.fail((short) 2);
		if (!d.ready)
			ChannelException.fail((short) 2);
		BigInteger D = BigIntegers.fromUnsignedByteArray(d.data);
		ECDomainParameters parms = getDomainParameters();
		return new ECPrivateKeyParameters(D, parms);
	}

	@Override
	public final void receiveBytes(byte[] buf, short len) {
		d.write(buf, (short) 0, len);
	}
}

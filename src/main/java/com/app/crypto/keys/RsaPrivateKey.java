/*
 * Holds an RSA private key as its five CRT values p, q, dp, dq and qinv, each in its own
 * KeyBuffer, and converts them to and from RSAPrivateCrtKeyParameters. hasData is true only when
 * all five buffers are ready. Otherwise getKeyParameters fails with code 2; when they are ready it
 * rebuilds the modulus and public exponent from them.
 */
package com.app.crypto.keys;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.util.BigIntegers;

import channel.ChannelException;
import channel.Receiver;

public final class RsaPrivateKey extends RsaKeyBase implements Receiver {
	private KeyBuffer p = new KeyBuffer();
	private KeyBuffer q = new KeyBuffer();
	private KeyBuffer dp = new KeyBuffer();
	private KeyBuffer dq = new KeyBuffer();
	private KeyBuffer qinv = new KeyBuffer();

	public RsaPrivateKey(short size) {
		super(true, size);
		// Type 6 is the private code that KeyPairBuilder uses for keyType 2.
		type = 6;
	}
	
	@Override
	public final boolean hasData() {
		return p.ready && q.ready && dp.ready && dq.ready && qinv.ready;
	}
	
	@Override
	public final void setKeyParameters(CipherParameters params) {
		// Each CRT value is stored as unsigned big-endian bytes, zero-padded on the left to half
		// the modulus length in bytes.
		int len = (((RSAPrivateCrtKeyParameters) params).getModulus().bitLength() + 15) / 16;
		// A 2048-bit modulus gives len (2048 + 15) / 16 = 128, and a 1023-bit one gives 1038 / 16
		// = 64; asUnsignedByteArray throws if a value needs more than len bytes.
		byte[] buf = BigIntegers.asUnsignedByteArray(len, ((RSAPrivateCrtKeyParameters) params).getP());
		p.write(buf, (short) 0, (short) buf.length);
		buf = BigIntegers.asUnsignedByteArray(len, ((RSAPrivateCrtKeyParameters) params).getQ());
		q.write(buf, (short) 0, (short) buf.length);
		buf = BigIntegers.asUnsignedByteArray(len, ((RSAPrivateCrtKeyParameters) params).getDP());
		dp.write(buf, (short) 0, (short) buf.length);
		buf = BigIntegers.asUnsignedByteArray(len, ((RSAPrivateCrtKeyParameters) params).getDQ());
		dq.write(buf, (short) 0, (short) buf.length);
		buf = BigIntegers.asUnsignedByteArray(len, ((RSAPrivateCrtKeyParameters) params).getQInv());
		qinv.write(buf, (short) 0, (short) buf.length);
	}

	@Override
	public final CipherParameters getKeyParameters() {
		if (!hasData())
			ChannelException.fail((short) 2);
		if (!p.ready)
			ChannelException.fail((short) 2);
		BigInteger P = BigIntegers.fromUnsignedByteArray(p.data);
		if (!q.ready)
			ChannelException.fail((short) 2);
		BigInteger Q = BigIntegers.fromUnsignedByteArray(q.data);
		// The modulus is not stored and is recomputed as p times q; p = 5 and q = 11, for example,
		// give 55.
		BigInteger modulus = P.multiply(Q);
		if (!p.ready)
			ChannelException.fail((short) 2);
		P = BigIntegers.fromUnsignedByteArray(p.data);
		if (!q.ready)
			ChannelException.fail((short) 2);
		Q = BigIntegers.fromUnsignedByteArray(q.data);
		if (!dp.ready)
			ChannelException.fail((short) 2);
		// With p = 5 and dp = 3, the exponent derived below is the inverse of 3 mod 4, which is 3.
		BigInteger DP = BigIntegers.fromUnsignedByteArray(dp.data);
		if (!dq.ready)
			ChannelException.fail((short) 2);
		BigInteger DQ = BigIntegers.fromUnsignedByteArray(dq.data);
		if (!qinv.ready)
			ChannelException.fail((short) 2);
		BigInteger QINV = BigIntegers.fromUnsignedByteArray(qinv.data);
		// Only the modulus and CRT values carry the key; the public exponent, which the library
		// checks each result with, is the inverse of dp mod p - 1. The private exponent is not kept.
		return new RSAPrivateCrtKeyParameters(modulus, DP.modInverse(P.subtract(BigInteger.ONE)), null, 
				P, Q, DP, DQ, QINV);
	}
}

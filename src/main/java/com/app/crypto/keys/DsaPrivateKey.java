/*
 * A DSA private key that keeps the secret x in its own KeyBuffer beside the domain held by
 * DsaKeyBase; setKeyParameters fills both, and getKeyParameters rebuilds a DSAPrivateKeyParameters
 * from them.
 */
package com.app.crypto.keys;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.DSAKeyParameters;
import org.bouncycastle.crypto.params.DSAParameters;
import org.bouncycastle.crypto.params.DSAPrivateKeyParameters;
import org.bouncycastle.util.BigIntegers;

import channel.ChannelException;
import channel.Receiver;

public final class DsaPrivateKey extends DsaKeyBase implements Receiver
{
	private KeyBuffer keyBuffer = new KeyBuffer();

	public DsaPrivateKey(short keyLength)
	{
		super((byte)8, keyLength);
	}

	@Override
	public final boolean hasData()
	{
		// Requires both the domain and x, which also decides which branch the base class's
		// createKeyGenParams takes.
		return super.hasData() && keyBuffer.ready;
	}

	@Override
	public final void setKeyParameters(CipherParameters keyParameters)
	{
		// The cast expects private DSA parameters; any other type raises ClassCastException before
		// anything is stored.
		setDomain(((DSAPrivateKeyParameters) keyParameters).getParameters());
		// x is left-padded to 32 bytes; a 20-byte x gains 12 leading zeros, which
		// fromUnsignedByteArray later ignores, so the value round-trips. BouncyCastle rejects an x
		// longer than 32 bytes.
		byte[] ar = BigIntegers.asUnsignedByteArray(32, ((DSAPrivateKeyParameters)keyParameters).getX());
		keyBuffer.write(ar, (short)0, (short)ar.length);
	}

	@Override
	public final CipherParameters getKeyParameters()
	{
		if (!super.hasData() || !keyBuffer.ready) ChannelException.fail((short)2);

		if (!keyBuffer.ready) ChannelException.fail((short)2);
		BigInteger x = BigIntegers.fromUnsignedByteArray(keyBuffer.data);
		// The domain comes from the base getKeyParameters, which rebuilds p, q and g from their
		// buffers.
		DSAParameters dsaParams = ((DSAKeyParameters)super.getKeyParameters()).getParameters();

		return new DSAPrivateKeyParameters(x, dsaParams);
	}
}

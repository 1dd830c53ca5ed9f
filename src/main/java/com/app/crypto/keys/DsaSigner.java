/*
 * Wraps one BouncyCastle Signer chosen by an algorithm code and drives it through the channel's
 * Cipher2 calls. configure must run first to bind a KeyMaterial key and choose signing or
 * verifying. finish can then feed data, and process or equalsRange adds the last chunk, produces
 * or checks the signature and resets the signer for the next message. The prehashed variant is
 * refused by both final steps.
 */
package com.app.crypto.keys;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.signers.DSADigestSigner;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.crypto.signers.ISO9796d2Signer;
import org.bouncycastle.crypto.signers.RSADigestSigner;

import apdu.ByteArrays;
import channel.ChannelException;
import channel.Cipher2;
import channel.Input;

public final class DsaSigner extends Cipher2
{
	private Signer signer;
	private byte algorithm;
	private boolean prehashed;
	private boolean initialized;
	private Input key;

	public DsaSigner(byte algorithm)
	{
		this.algorithm = algorithm;
		this.prehashed = false;
		// Codes 17 and 24 pair ECDSA with SHA-1 or SHA-256, codes 10, 11 and 13 use PKCS#1 RSA
		// digest signing, and codes 9, 12 and -47 use ISO 9796-2 with RSA; any other code fails
		// with code 3 and leaves signer null.
		switch (algorithm)
		{
			case 17:
				signer = new DSADigestSigner(new ECDSASigner(), new SHA1Digest());
				break;
			case 24:
				signer = new DSADigestSigner(new ECDSASigner(), new SHA256Digest());
				break;
			case 10:
				signer = new RSADigestSigner(new SHA1Digest());
				break;
			case 11:
				signer = new RSADigestSigner(new MD5Digest());
				break;
			case 13:
				signer = new RSADigestSigner(new RIPEMD160Digest());
				break;
			case 9:
				signer = new ISO9796d2Signer(new RSAEngine(), new SHA1Digest());
				break;
			case 12:
				signer = new ISO9796d2Signer(new RSAEngine(), new RIPEMD160Digest());
				break;
			case -47:
				signer = new ISO9796d2Signer(new RSAEngine(), new SHA1Digest());
				prehashed = true;
				break;
			default:
				ChannelException.fail((short)3);
				break;
		}
	}

	@Override
	public final boolean equalsRange(byte[] buffer, short offset, short length,
		byte[] valueBuffer, short valueOffset, short valueLength)
	{
		if (prehashed) ChannelException.fail((short)5);
		if (!initialized) ChannelException.fail((short)4);
		signer.update(buffer, offset, length);
		// The signature range is copied into its own array because verifySignature takes a whole
		// array, not an offset and length.
		byte[] range = new byte[valueLength];
		ByteArrays.arrayCopy(valueBuffer, valueOffset, range, (short)0, valueLength);
		final boolean x = signer.verifySignature(range);
		// Resetting after the check makes the next message start from empty signer state.
		signer.reset();
		return x;
	}

	@Override
	public final short process(byte[] buffer, short bufferOffset, byte[] output, short outputOffset)
	{
		if (prehashed) ChannelException.fail((short)5);
		if (!initialized) ChannelException.fail((short)4);
		// Exactly 16 bytes from bufferOffset are added, whatever the caller holds; data passed
		// earlier through finish is already in the signer.
		signer.update(buffer, bufferOffset, 16);
		try
		{
			byte[] sig = signer.generateSignature();
			ByteArrays.arrayCopy(sig, (short)0, output, outputOffset, (short)sig.length);
			return (short)sig.length;
		}
		catch (CryptoException e)
		{
			// Errors map to fail codes 5 and 1; the -1 values are returned only if fail itself
			// returns.
			ChannelException.fail((short)5);
			return -1;
		}
		catch (DataLengthException e)
		{
			ChannelException.fail((short)1);
			return -1;
		}
		finally
		{
			// Runs on success and after either caught exception, so no partial message carries
			// over.
			signer.reset();
		}
	}

	@Override
	public final void configure(Input key, byte parameter)
	{
		if (key == null) ChannelException.fail((short)2);
		if (!key.hasData()) ChannelException.fail((short)2);
		if (!(key instanceof KeyMaterial)) ChannelException.fail((short)1);

		// A parameter of 1 selects signing; any other value sets the signer up for verification.
		signer.init(parameter == 1, ((KeyMaterial)key).getKeyParameters());
		this.key = key;
		initialized = true;
	}

	@Override
	public final void finish(byte[] buffer, short offset, short length)
	{
		if (!initialized) ChannelException.fail((short)4);
		// Accumulates data without producing output; unlike process and equalsRange it does not
		// check prehashed.
		signer.update(buffer, offset, length);
	}
}

/*
 * Performs an ECDH agreement between a bound EcPrivateKey and an encoded peer point, writing
 * either the raw 32-byte shared secret or its 20-byte SHA-1 into the output. bind must come before
 * process, since it initialises the agreement and keeps the key whose curve decodes the peer
 * point. A separate static dispatch resolves a two-argument method by reflection once, caches it
 * in a shared map and invokes it.
 */
package com.app.crypto.keys;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.Map;

import org.bouncycastle.crypto.BasicAgreement;
import org.bouncycastle.crypto.agreement.ECDHBasicAgreement;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.util.BigIntegers;

import apdu.ByteArrays;
import channel.ChannelException;
import channel.Protocol;
import channel.Receiver;
import hiddenstrings.ReflectionCache;

public final class EcdhKeyAgreement extends Protocol
{
	private static final byte[] NAME_TABLE = {115, -58, -70, -99};
	private static final int CHECK_VALUE;
	private byte mode;
	private boolean hashSecret;
	private EcPrivateKey peerKey;
	private BasicAgreement agreement;
	private SHA1Digest digest;

	static
	{
		CHECK_VALUE = 43;
	}

	public EcdhKeyAgreement()
	{
		mode = (byte)3;
		// With hashSecret true, process returns the unhashed secret.
		hashSecret = true;
		agreement = new ECDHBasicAgreement();
		digest = new SHA1Digest();
	}

	//builds a method name from the running sums of the table entries
	private static String decodeName(short index, byte base, short count)
	{
		// Builds an array of 1 - 4*count bytes; the first comes from base and each later one adds
		// the next NAME_TABLE entry to a running sum, with index choosing where reading starts.
		byte[] table = EcdhKeyAgreement.NAME_TABLE;
		int scaled = count * 4;
		int position = 3 - index * 4;
		int value = 111 - base * 3;
		byte[] chars = new byte[1 - scaled];
		int last = 0 - scaled;
		int n = -1;
		if (table == null)
		{
			n = -1;
			value = position + value;
		}
		while (true)
		{
			n++;
			chars[n] = (byte)value;
			if (n == last)
			{
				// This String constructor puts each byte in the low half of a char under the given
				// high byte, so no charset is involved.
				return new String(chars, 0);
			}
			position++;
			value = table[position] + value;
		}
	}

	//looks the target method up once, caches it and calls it with both arguments
	public static void dispatch(Object first, Object second)
	{
		try
		{
			try
			{
				Object[] args = {first, second};
				Map cache = ReflectionCache.methodCache;
				// The cache is shared through ReflectionCache and keyed by a fixed integer, so the
				// lookup below runs only while nothing is stored under that key.
				Object method = cache.get(1019383188);
				if (method == null)
				{
					float length = PointF.length(0.0F, 0.0F);
					Class target = (Class)ReflectionCache.loadClass(19 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
							(char)Color.red(0), 857 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
					// The method must be public and take two Object parameters; it is invoked with
					// a null receiver, so it must be static.
					method = target.getMethod(decodeName((short)0, (byte)0, (short)0), Object.class, Object.class);
					cache.put(1019383188, method);
				}
				((Method)method).invoke(null, args);
				return;
			}
			catch (Throwable e)
			{
				// Reflection wraps exceptions thrown by the target, so the cause is rethrown in
				// preference to the wrapper.
				Throwable cause = e.getCause();
				if (cause != null)
				{
					throw cause;
				}
				throw e;
			}
		}
		catch (Throwable undeclared)
		{
			throw rethrow(undeclared);
		}
	}

	@Override
	public final short process(byte[] buffer, short bufferOffset, short bufferLength, byte[] output)
	{
		byte[] rawPeerPublicKway = new byte[bufferLength];
		ByteArrays.arrayCopy(buffer, bufferOffset, rawPeerPublicKway, (short)0, bufferLength);
		// The peer bytes are decoded as a point on the bound key's curve and given that key's
		// domain, so both sides must share a curve.
		ECPublicKeyParameters peerPublicKway = new ECPublicKeyParameters(((ECPrivateKeyParameters)peerKey.getKeyParameters()).getParameters().getCurve().decodePoint(rawPeerPublicKway),
																		 ((ECPrivateKeyParameters)peerKey.getKeyParameters()).getParameters());

		BigInteger S = agreement.calculateAgreement(peerPublicKway);
		// The secret is left-padded to 32 bytes; BouncyCastle rejects a value needing more.
		byte[] secret = BigIntegers.asUnsignedByteArray(32, S);
		if (!hashSecret)
		{
			byte[] digested = new byte[20];
			// doFinal also resets the digest, so each call hashes only its own secret.
			digest.update(secret, 0, secret.length);
			digest.doFinal(digested, 0);
			secret = digested;
		}
		// The result always starts at index 0 of output, and the returned length is 32, or 20 when
		// hashed.
		ByteArrays.arrayCopy(secret, (short)0, output, (short)0, (short)secret.length);
		return (short)secret.length;
	}

	@Override
	public final void bind(Receiver peerKey)
	{
		if (peerKey == null) ChannelException.fail((short)2);
		// Any receiver other than EcPrivateKey fails with code 1 before the agreement is
		// initialised.
		if (!(peerKey instanceof EcPrivateKey)) ChannelException.fail((short)1);
		agreement.init(((EcPrivateKey)peerKey).getKeyParameters());
		this.peerKey = (EcPrivateKey)peerKey;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The cast to an erased type parameter lets checked throwables leave dispatch, which
		// declares none; callers write throw rethrow(...) only to satisfy the compiler.
		throw (T)thrown;
	}
}

/*
 * Holds DSA domain parameters (p, q, g) as unsigned big-endian bytes in three KeyBuffers and turns
 * them back into BouncyCastle parameter objects on demand. setDomain fills the buffers, while
 * hasData, getKeyParameters and createKeyGenParams read them. Calls to hasData go to a subclass
 * override where one exists, so a subclass decides what counts as complete data. When no complete
 * data is present, createKeyGenParams falls back to a fixed parameter set chosen by the key length
 * kept in size.
 */
package com.app.crypto.keys;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.DSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.DSAKeyParameters;
import org.bouncycastle.crypto.params.DSAParameters;
import org.bouncycastle.crypto.params.DSAValidationParameters;
import org.bouncycastle.util.BigIntegers;

import channel.ChannelException;

public abstract class DsaKeyBase extends LogTarget
{
	private boolean isPrivate;
	private KeyBuffer primeBuf = new KeyBuffer(), orderBuf = new KeyBuffer(), generatorBuf = new KeyBuffer();

	/**
	 * Stores the length and type in the inherited size and type fields; the domain buffers start
	 * empty, so hasData is false until setDomain runs.
	 */
	public DsaKeyBase(byte keyType, short keyLength)
	{
		this.size = keyLength;
		this.type = keyType;
	}

	//fixed domain parameters for the supported key lengths
	static KeyGenerationParameters generateDomainParams(final short keyLength, final SecureRandom randomSource)
	{
		BigInteger p, q, g, seed;
		int counter;

		// Only 1024, 768 and 512 have parameter sets, each with a seed and counter for
		// DSAValidationParameters; any other length goes to ChannelException.fail with code 1 and
		// leaves every value null.
		switch (keyLength)
		{
			case 1024:
				p = new BigInteger("fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5"+
								   "ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a"+
								   "8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c7", 16);
				q = new BigInteger("9760508f15230bccb292b982a2eb840bf0581cf5", 16);
				g = new BigInteger("f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d078267"+
								   "5159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e1"+
								   "3c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243b"+
								   "cca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a", 16);
				seed = new BigInteger("8d5155894229d5e689ee01e6018a237e2cae64cd", 16);
				counter = 92;
				break;

			case 768:
				p = new BigInteger("e9e642599d355f37c97ffd3567120b8e25c9cd43e927b3a9670fbec5d890141922"+
								   "d2c3b3ad2480093799869d1e846aab49fab0ad26d2ce6a22219d470bce7d777d"+
								   "4a21fbe9c270b57f607002f3cef8393694cf45ee3688c11a8c56ab127a3daf", 16);
				q = new BigInteger("9cdbd84c9f1ac2f38d0f80f42ab952e7338bf511", 16);
				g = new BigInteger("30470ad5a005fb14ce2d9dcd87e38bc7d1b1c5facbaecbe95f190aa7a31d23c4"+
								   "dbbcbe06174544401a5b2c020965d8c2bd2171d3668445771f74ba084d2029d8"+
								   "3c1c158547f3a9f1a2715be23d51ae4d3e5a1f6a7064f316933a346d3f529252", 16);
				seed = new BigInteger("77d0f8c4dad15eb8c4f2f8d6726cefd96d5bb399", 16);
				counter = 263;
				break;

			case 512:
				p = new BigInteger("fca682ce8e12caba26efccf7110e526db078b05edecbcd1eb4a208f3ae1617ae"+
								   "01f35b91a47e6df63413c5e12ed0899bcd132acd50d99151bdc43ee737592e17", 16);
				q = new BigInteger("962eddcc369cba8ebb260ee6b6a126d9346e38c5", 16);
				g = new BigInteger("678471b27a9cf44ee91a49c5147db1a9aaf244f05a434d6486931d2d14271b9e"+
								   "35030b71fd73da179069b32e2935630e1c2062354d0da20a6c416e50be794ca4", 16);
				seed = new BigInteger("b869c82b35d70e1b1ff91b28e37a62ecdc34409b", 16);
				counter = 123;
				break;

			default:
				ChannelException.fail((short)1);
				p = null;
				q = null;
				g = null;
				counter = 0;
				seed = null;
				break;
		}
		// The seed goes through BigInteger.toByteArray, so it keeps the signed form and gains a
		// leading zero byte when its top bit is set; the fixed domain is paired with the caller's
		// randomSource.
		return new DSAKeyGenerationParameters(randomSource, new DSAParameters(p, q, g, new DSAValidationParameters(seed.toByteArray(), counter)));
	}

	// keeps the domain of generated key parameters, so that the key has data after setKeyParameters
	protected final void setDomain(DSAParameters params)
	{
		// Each value is stored with no sign byte or padding, so a buffer's length equals the
		// magnitude's byte length, and KeyBuffer.write reallocates when that length changes.
		byte[] p = BigIntegers.asUnsignedByteArray(params.getP());
		primeBuf.write(p, (short)0, (short)p.length);
		byte[] q = BigIntegers.asUnsignedByteArray(params.getQ());
		orderBuf.write(q, (short)0, (short)q.length);
		byte[] g = BigIntegers.asUnsignedByteArray(params.getG());
		generatorBuf.write(g, (short)0, (short)g.length);
	}

	/**
	 * True only once all three domain buffers have been written; nothing here clears their ready
	 * flags.
	 */
	public boolean hasData()
	{
		return primeBuf.ready && orderBuf.ready && generatorBuf.ready;
	}

	public CipherParameters getKeyParameters()
	{
		// The buffers are read back as unsigned magnitudes, so p, q and g equal the values given
		// to setDomain; the result has no validation seed and takes isPrivate as its private flag.
		if (!hasData()) ChannelException.fail((short)2);

		if (!primeBuf.ready) ChannelException.fail((short)2);
		BigInteger p = BigIntegers.fromUnsignedByteArray(primeBuf.data);
		if (!orderBuf.ready) ChannelException.fail((short)2);
		BigInteger q = BigIntegers.fromUnsignedByteArray(orderBuf.data);
		if (!generatorBuf.ready) ChannelException.fail((short)2);
		BigInteger g = BigIntegers.fromUnsignedByteArray(generatorBuf.data);
		DSAParameters dsaParams = new DSAParameters(p, q, g);

		return new DSAKeyParameters(isPrivate, dsaParams);
	}

	/**
	 * Because hasData is overridable, a subclass that adds its own requirement, as DsaPrivateKey
	 * does with its key buffer, makes this take the fixed-parameter branch even when the three
	 * domain buffers are filled.
	 */
	public final KeyGenerationParameters createKeyGenParams(SecureRandom randomSource)
	{
		//load the domain params if they are available
		if (hasData())
		{
			if (!primeBuf.ready) ChannelException.fail((short)2);
			BigInteger p = BigIntegers.fromUnsignedByteArray(primeBuf.data);
			if (!orderBuf.ready) ChannelException.fail((short)2);
			BigInteger q = BigIntegers.fromUnsignedByteArray(orderBuf.data);
			if (!generatorBuf.ready) ChannelException.fail((short)2);
			BigInteger g = BigIntegers.fromUnsignedByteArray(generatorBuf.data);
			DSAParameters domainParams = new DSAParameters(p, q, g);
			return new DSAKeyGenerationParameters(randomSource, domainParams);
		}
		else
		{
			// size is the length given to the constructor, so an unsupported length fails here
			// rather than at construction.
			return generateDomainParams(size, randomSource);
		}
	}
}

/*
 * Stores the RSA type code and the modulus size in the fields that LogTarget reads back. It also
 * builds Bouncy Castle key-generation parameters for a given size.
 */
package com.app.crypto.keys;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;

/**
 * Base of the RSA keys: type 4 (public) or 5 (private) and the modulus size in bits.
 */
public abstract class RsaKeyBase extends LogTarget {

    private static final BigInteger PUBLIC_EXPONENT = BigInteger.valueOf(65537);

    protected RsaKeyBase(final boolean isPrivate, final short size) {
        this.size = size;
        this.type = isPrivate ? (byte) 5 : (byte) 4;
    }

    static KeyGenerationParameters generateParams(final short keySize, final SecureRandom random) {
        // Uses public exponent 65537 and a prime certainty of 80, so each generated prime is
        // composite with probability at most 2^-80.
        return new RSAKeyGenerationParameters(PUBLIC_EXPONENT, random, keySize, 80);
    }

    @Override
    public KeyGenerationParameters createKeyGenParams(final SecureRandom random) {
        return null;
    }
}

package com.app.crypto.keys;

import java.security.SecureRandom;

import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;

import channel.ChannelException;

/**
 * Base of the EC keys: type 9/10 (binary field) or 11/12 (prime field) and the field size in
 * bits, over the SEC named curve of that field and size.
 */
public abstract class EcKeyBase extends LogTarget {

    protected EcKeyBase(final byte type, final short size) {
        this.type = type;
        this.size = size;
    }

    // keyType: 4 binary field, 5 prime field (KeyPairBuilder's algorithm codes)
    static KeyGenerationParameters generateCurveParams(final byte keyType, final short keySize,
            final SecureRandom random) {
        final ECDomainParameters domain = domain(keyType == 4, keySize);
        if (domain == null) {
            ChannelException.fail((short) 1);
        }
        return new ECKeyGenerationParameters(domain, random);
    }

    private static ECDomainParameters domain(final boolean binaryField, final short size) {
        final X9ECParameters curve = SECNamedCurves.getByName((binaryField ? "sect" : "secp") + size + "r1");
        return curve == null ? null : new ECDomainParameters(curve);
    }

    protected final boolean hasDomain() {
        return domain(type == 9 || type == 10, size) != null;
    }

    protected final ECDomainParameters getDomainParameters() {
        final ECDomainParameters domain = domain(type == 9 || type == 10, size);
        if (domain == null) {
            ChannelException.fail((short) 2);
        }
        return domain;
    }

    @Override
    public KeyGenerationParameters createKeyGenParams(final SecureRandom random) {
        return new ECKeyGenerationParameters(getDomainParameters(), random);
    }

    // The domain is the named curve of the key's field and size; the calls that would load another
    // one (Transport, for the keys that take one) fail with reason 3.
    public void receive(final byte[] source, final short offset) {
        ChannelException.fail((short) 3);
    }

    public void sendBlock(final byte[] data, final short offset, final short length) {
        ChannelException.fail((short) 3);
    }

    public void flush() {
        ChannelException.fail((short) 3);
    }

    public void writeBlock(final byte[] data, final short offset, final short length) {
        ChannelException.fail((short) 3);
    }

    public void readBlock(final byte[] data, final short offset, final short length) {
        ChannelException.fail((short) 3);
    }

    public void sendChunk(final byte[] data, final short offset, final short length) {
        ChannelException.fail((short) 3);
    }
}

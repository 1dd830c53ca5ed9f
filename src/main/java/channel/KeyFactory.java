package channel;

import com.app.crypto.keys.DsaPrivateKey;
import com.app.crypto.keys.DsaPublicKey;
import com.app.crypto.keys.EcPrivateKey;
import com.app.crypto.keys.RsaPrivateKey;
import com.app.crypto.keys.SymmetricKey;

/**
 * Creates an empty key object for a key type code and size in bits: 1 to 3 DES, 13 to 15 AES,
 * 6 RSA (CRT private), 7 and 8 DSA public and private, 10 and 12 EC private (binary and prime
 * field). A code with no key class fails with reason 3.
 */
public final class KeyFactory {

    private KeyFactory() {
    }

    public static Object newKey(final byte code, final short size) {
        switch (code) {
            case 1:
            case 2:
            case 3:
            case 13:
            case 14:
            case 15:
                return new SymmetricKey(code, size);
            case 6:
                return new RsaPrivateKey(size);
            case 7:
                return new DsaPublicKey(size);
            case 8:
                return new DsaPrivateKey(size);
            case 10:
            case 12:
                return new EcPrivateKey(code, size);
            default:
                ChannelException.fail((short) 3);
                return null;
        }
    }
}

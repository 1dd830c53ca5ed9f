/*
 * Converts a key object to and from library parameters and supplies key generation parameters,
 * which may be null.
 */
package com.app.crypto.keys;

import java.security.SecureRandom;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.KeyGenerationParameters;

public interface KeyMaterial {
	void setKeyParameters(CipherParameters parms);
	CipherParameters getKeyParameters();
	
	KeyGenerationParameters createKeyGenParams(SecureRandom random);
}

/*
 * Generates an asymmetric key pair with the library and stores its halves in key objects, reusing
 * any the caller passed in and creating the rest through KeyFactory. The constructor reads a type
 * byte from each given key to pick the algorithm. generateKeyPair takes generation parameters from
 * the public key if it offers any and otherwise builds them from the key size. It then writes the
 * public and private parameters into the two key objects.
 */
package com.app.crypto.keys;

import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.AsymmetricCipherKeyPairGenerator;
import org.bouncycastle.crypto.KeyGenerationParameters;
import org.bouncycastle.crypto.generators.DSAKeyPairGenerator;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;

import channel.ChannelException;
import channel.KeyFactory;
import channel.Receiver;
import channel.Source;

public final class KeyPairBuilder {
	private SecureRandom 			random;
	
	private Source 				publicKey;
	private Receiver 			privateKey;
	
	private AsymmetricCipherKeyPairGenerator generator;
	private KeyGenerationParameters params;

	private short keySize;
	private byte keyType;
	
	public KeyPairBuilder(Source publicKey, Receiver privateKey) {
		random = new SecureRandom();
		
		// At least one key is required, and each given key must implement KeyMaterial, else the
		// call fails with code 1.
		if (publicKey == null && privateKey == null) {
			ChannelException.fail((short) 1);
		}
		if (publicKey != null) {
			if (!(publicKey instanceof KeyMaterial)) {
				ChannelException.fail((short) 1);
			}
		}
		this.publicKey = publicKey;
		if (publicKey != null)
			setAlgorithm(this.publicKey.readByte());
		if (privateKey != null) {
			if (!(privateKey instanceof KeyMaterial)) {
				ChannelException.fail((short) 1);
			}
		}
		this.privateKey = privateKey;
		// When both keys are given, the private key's type is applied last and decides keyType.
		if (privateKey != null)
			setAlgorithm(this.privateKey.readByte());
	}

	// maps a key type to the key pair algorithm
	private void setAlgorithm(byte keyType) {
		// A type byte outside 4 to 12 leaves keyType unchanged; it starts at 0, which makes
		// generateKeyPair fail with code 3.
		switch (keyType) {
		case 4:
		case 5:
			this.keyType = 1;
			break;

		case 6:
			this.keyType = 2;
			break;
			
		case 7:
		case 8:
			this.keyType = 3;
			break;
			
		case 9:
		case 10:
			this.keyType = 4;
			break;
			
		case 11:
		case 12:
			this.keyType = 5;
			break;
		}
	}

	public final void generateKeyPair() {
		if (publicKey != null) {
			params = ((LogTarget) publicKey).createKeyGenParams(random);
		}
		// keySize is read from the public key only while it is still 0; with no public key it
		// stays 0.
		if (publicKey != null && keySize == (short) 0x0000)
			keySize = publicKey.readShort();
		switch (keyType) {
		case 1:
		case 2:
			if (params == null) {
				params = RsaKeyBase.generateParams(keySize, random);
			}
			generator = new RSAKeyPairGenerator();
			break;
			
		case 3:
			// DSA sizes must run from 512 to 1024 in steps of 64: 768 passes, while 1000 leaves
			// remainder 40 and fails with code 1.
			if (keySize < 512 || keySize > 1024 || keySize % 64 != 0) {
				ChannelException.fail((short) 1);
			}
			if (params == null) {
				params = DsaKeyBase.generateDomainParams(keySize, random);
			}
			generator = new DSAKeyPairGenerator();
			break;
			
		case 4:
		case 5:
			if (params == null) {
				params = EcKeyBase.generateCurveParams(keyType, keySize, random);
			}
			generator = new ECKeyPairGenerator();
			break;
			
		default:
			ChannelException.fail((short) 3);
		}
		generator.init(params);
		byte pubcode = (byte) 0x0000, pvcode = (byte) 0x0000;
		// Each algorithm has a public and a private type code for newly created keys; keyType 3,
		// for example, creates codes 7 and 8, which setAlgorithm maps back to 3.
		switch (keyType) {
		case 1:
			pubcode = 4;
			pvcode = 5;
			break;
			
		case 2:
			pubcode = 4;
			pvcode = 6;
			break;
			
		case 3:
			pubcode = 7;
			pvcode = 8;
			break;

		case 4:
			pubcode = 9;
			pvcode = 10;
			break;

		case 5:
			pubcode = 11;
			pvcode = 12;
			break;
			
		default:
			ChannelException.fail((short) 3);
		}
		if (publicKey == null)
			publicKey = (Source) KeyFactory.newKey(pubcode, keySize);
		if (privateKey == null)
			privateKey = (Receiver) KeyFactory.newKey(pvcode, keySize);

		AsymmetricCipherKeyPair key = generator.generateKeyPair();
		((KeyMaterial) publicKey).setKeyParameters(key.getPublic());
		((KeyMaterial) privateKey).setKeyParameters(key.getPrivate());
	}
}

/*
 * Checks the card key and cipher classes against the platform's AES and against BouncyCastle,
 * which serve as the reference each time. Each test builds a key in the card classes and runs it
 * through a cipher, a MAC, a key builder or a key agreement. It then compares the bytes with what
 * the reference computes from the same material, or has the reference verify a signature made on
 * the card side. AES keys come from fixed bytes, while the DSA, EC and RSA tests generate fresh
 * random keys on every run.
 */
package com.app.crypto.keys

import channel.Cipher2
import java.math.BigInteger
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.asn1.sec.SECNamedCurves
import org.bouncycastle.crypto.agreement.ECDHBasicAgreement
import org.bouncycastle.crypto.digests.SHA1Digest
import org.bouncycastle.crypto.engines.RSAEngine
import org.bouncycastle.crypto.generators.ECKeyPairGenerator
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator
import org.bouncycastle.crypto.params.DSAPrivateKeyParameters
import org.bouncycastle.crypto.params.DSAPublicKeyParameters
import org.bouncycastle.crypto.params.ECDomainParameters
import org.bouncycastle.crypto.params.ECKeyGenerationParameters
import org.bouncycastle.crypto.params.ECPrivateKeyParameters
import org.bouncycastle.crypto.params.ECPublicKeyParameters
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters
import org.bouncycastle.crypto.signers.DSADigestSigner
import org.bouncycastle.crypto.signers.ECDSASigner
import org.bouncycastle.crypto.signers.ISO9796d2Signer
import org.bouncycastle.util.BigIntegers
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CardCryptoTest {

    private val keyBytes = ByteArray(16) { it.toByte() }
    private val iv = ByteArray(16) { (0x40 + it).toByte() }
    private val data = ByteArray(32) { (it * 7).toByte() }

    /**
     * Builds a fresh card AES key filled from offset 0 with keyBytes, the same bytes platformAes
     * gives SecretKeySpec, so both sides encrypt under one key.
     */
    private fun aesKey() = SymmetricKey(15, 128).apply { fill(keyBytes, 0) }

    /**
     * Reference AES-CBC without padding: the input must be a whole number of 16-byte blocks, which
     * the 32-byte data is.
     */
    private fun platformAes(mode: Int, input: ByteArray, iv: ByteArray) = Cipher.getInstance("AES/CBC/NoPadding")
        .apply { init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv)) }.doFinal(input)

    @Test
    fun cbcCipherEncryptsAndDecryptsAsAesCbc() {
        val encrypted = ByteArray(32)
        // Init with 2 must match the platform's encryption output; the decryption below shows that
        // init with 1 undoes it.
        CbcCipher().apply { init(aesKey(), 2, iv, 0) }.doFinal(data, 0, 32, encrypted, 0)
        assertArrayEquals(platformAes(Cipher.ENCRYPT_MODE, data, iv), encrypted)

        val decrypted = ByteArray(32)
        CbcCipher().apply { init(aesKey(), 1, iv, 0) }.doFinal(encrypted, 0, 32, decrypted, 0)
        assertArrayEquals(data, decrypted)
    }

    @Test
    fun cbcMacIsTheLastCbcBlockAndVerifies() {
        // A CBC-MAC is CBC encryption from a zero IV that keeps only the final block, so bytes 16
        // to 32 of the reference output are the expected MAC of the two blocks.
        val expected = platformAes(Cipher.ENCRYPT_MODE, data, ByteArray(16)).copyOfRange(16, 32)
        val mac = Cipher2.forCode(18).apply { configure(aesKey(), 0) }
        assertTrue(mac.equalsRange(data, 0, 32, expected, 0, 16))
        // Changing one byte of the expected MAC must make the comparison fail, which shows
        // equalsRange really compares the bytes.
        expected[0] = (expected[0] + 1).toByte()
        assertFalse(mac.equalsRange(data, 0, 32, expected, 0, 16))

        val single = ByteArray(16)
        // process reads one 16-byte block from offset 0 and returns the MAC length; for a single
        // block, the MAC equals one AES encryption of that block.
        assertEquals(16, mac.process(data, 0, single, 0).toInt())
        assertArrayEquals(platformAes(Cipher.ENCRYPT_MODE, data.copyOf(16), ByteArray(16)), single)
    }

    @Test
    fun dsaKeyPairBuilderMakesAMatchingPair() {
        val public = DsaPublicKey(512)
        val private = DsaPrivateKey(512)
        // generateKeyPair fills both key objects; the check below holds only if they share p and g
        // and the public y equals g to the power x mod p.
        KeyPairBuilder(public, private).generateKeyPair()

        val x = (private.keyParameters as DSAPrivateKeyParameters).x
        val publicParameters = public.keyParameters as DSAPublicKeyParameters
        assertEquals(publicParameters.parameters.g.modPow(x, publicParameters.parameters.p), publicParameters.y)

        // A DSA round trip with SHA-1 shows the pair also signs and verifies, not only that the
        // arithmetic matches.
        val signer = DSADigestSigner(org.bouncycastle.crypto.signers.DSASigner(), SHA1Digest())
        signer.init(true, private.keyParameters)
        signer.update(data, 0, data.size)
        val signature = signer.generateSignature()
        signer.init(false, public.keyParameters)
        signer.update(data, 0, data.size)
        assertTrue(signer.verifySignature(signature))
    }

    @Test
    fun ecdsaSignatureAndEcdhSecretMatchTheOtherSide() {
        val curve = ECDomainParameters(SECNamedCurves.getByName("secp256r1"))
        val generator = ECKeyPairGenerator().apply { init(ECKeyGenerationParameters(curve, SecureRandom())) }
        val mine = generator.generateKeyPair()
        val peer = generator.generateKeyPair()
        val key = EcPrivateKey(12, 256)
        // The private scalar is padded to exactly 32 unsigned bytes, the secp256r1 scalar size,
        // before receiveBytes loads it into the card key.
        val d = BigIntegers.asUnsignedByteArray(32, (mine.private as ECPrivateKeyParameters).d)
        key.receiveBytes(d, d.size.toShort())

        val signature = ByteArray(80)
        val length = Cipher2.forCode(17).apply { configure(key, 1) }.process(data, 0, signature, 0)
        val verifier = DSADigestSigner(ECDSASigner(), SHA1Digest())
        verifier.init(false, mine.public)
        // Only the first 16 bytes go to the verifier, so the card's signature must cover exactly
        // those bytes.
        verifier.update(data, 0, 16)
        assertTrue(verifier.verifySignature(signature.copyOf(length.toInt())))

        val secret = ByteArray(32)
        // The peer's public point goes in uncompressed; the card agreement must return a 32-byte
        // secret that, read as an unsigned number, equals what BouncyCastle computes from the
        // peer's side.
        val peerPoint = (peer.public as ECPublicKeyParameters).q.getEncoded(false)
        val agreement = EcdhKeyAgreement().apply { bind(key) }
        assertEquals(32, agreement.process(peerPoint, 0, peerPoint.size.toShort(), secret).toInt())
        val expected = ECDHBasicAgreement().apply { init(peer.private) }.calculateAgreement(mine.public)
        assertEquals(expected, BigInteger(1, secret))
    }

    @Test
    fun rsaCrtKeySignsIso9796() {
        val pair = RSAKeyPairGenerator().apply {
            // A 512-bit key with public exponent 65537 and certainty 80 for the prime tests;
            // BouncyCastle's generator returns the private key with its CRT parts.
            init(RSAKeyGenerationParameters(BigInteger.valueOf(65537), SecureRandom(), 512, 80))
        }.generateKeyPair()
        val key = RsaPrivateKey(512).apply { keyParameters = pair.private }

        val signature = ByteArray(64)
        val length = Cipher2.forCode(9).apply { configure(key, 1) }.process(data, 0, signature, 0)
        val verifier = ISO9796d2Signer(RSAEngine(), SHA1Digest())
        verifier.init(false, pair.public)
        // Verification uses ISO 9796-2 with SHA-1 over the first 16 bytes, so signing through
        // cipher code 9 must produce a signature in that scheme.
        verifier.update(data, 0, 16)
        assertTrue(verifier.verifySignature(signature.copyOf(length.toInt())))
    }
}

/*
 * Checks a byte array against a SHA256withRSA signature using one public key, and reports the
 * outcome as a SignatureResult instead of throwing.
 */
package app.logList

import app.logList.result.SignatureResult
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException

/**
 * Verifies a signature of a log list.
 */
internal class SignatureVerifier(private val publicKey: PublicKey) {

    fun verify(message: ByteArray, signature: ByteArray): SignatureResult = try {
        // A new Signature per call keeps calls independent, since the object holds state across
        // initVerify, update and verify, which must run in this order.
        Signature.getInstance(SIGNATURE_ALGORITHM).apply {
            initVerify(publicKey)
            update(message)
        }.run {
            // A mismatching signature yields Invalid.
            if (verify(signature)) SignatureResult.Valid else SignatureResult.Failure.Invalid
        }
    } catch (exception: SignatureException) {
        SignatureResult.Failure.SignatureFailed(exception)
    } catch (exception: InvalidKeyException) {
        SignatureResult.Failure.InvalidKeyFailed(exception)
    } catch (exception: NoSuchAlgorithmException) {
        SignatureResult.Failure.NoSuchAlgorithmFailed(exception)
    }

    companion object {
        private const val SIGNATURE_ALGORITHM = "SHA256withRSA"
    }
}

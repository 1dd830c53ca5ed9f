/*
 * Turns a fetched raw log list into a LogListResult. Transport failures become error results, and
 * a successful body is parsed only after its signature checks out against the given public key.
 * The verifier and parser default to ones built here but can be passed in.
 */
package app.logList

import app.logList.result.LogListResult
import app.logList.result.RawLogListResult
import app.logList.result.SignatureResult
import network.coroutines.NetworkError
import java.security.PublicKey

/**
 * Processes a [RawLogListResult] into a [LogListResult].
 */
internal class LogListResultProcessor(
    private val publicKey: PublicKey,
    private val logListVerifier: SignatureVerifier = SignatureVerifier(publicKey),
    private val logListJsonParser: LogListParser = JsonLogListParser()
) {

    /**
     * Process the [rawLogListResult] into a [LogListResult].
     */
    fun process(rawLogListResult: RawLogListResult): LogListResult = when (rawLogListResult) {
        is RawLogListResult.Failure -> handleFailure(rawLogListResult)
        is RawLogListResult.Success -> handleSuccess(rawLogListResult)
    }

    /**
     * Only NetworkError keeps its cause, as FetchFailed; any other failure maps to Unavailable.
     */
    private fun handleFailure(failure: RawLogListResult.Failure): LogListResult.Error = when (failure) {
        is NetworkError -> LogListResult.Error.FetchFailed(failure.throwable)
        else -> LogListResult.Error.Unavailable
    }

    private fun handleSuccess(success: RawLogListResult.Success): LogListResult {
        val raw = success.body
        val signature = success.signature

        // Verification runs on the raw bytes before any UTF-8 decoding, so the bytes checked are
        // exactly the bytes that were signed.
        return when (val result = logListVerifier.verify(raw, signature)) {
            is SignatureResult.Valid -> {
                logListJsonParser.parse(raw.toString(Charsets.UTF_8))
            }
            is SignatureResult.Failure -> LogListResult.Error.VerificationFailed(result)
        }
    }
}

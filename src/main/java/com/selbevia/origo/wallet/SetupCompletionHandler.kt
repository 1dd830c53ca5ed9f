/*
 * Reports the outcome of wallet card setup to a registered callback and then finishes the host,
 * picking success or one of three failure codes from the card status given at construction. runOn
 * calls completeSetup once. completeSetup looks up the mobile-keys object through
 * KeyBuffer.findMobileKeys and takes its setup callback listener; on the success path it also
 * fetches the provision response from KeyBuffer. The guard counters live in the companion object,
 * so every instance reads and updates the same two values.
 */
package com.selbevia.origo.wallet

import com.selbevia.origo.provisioning.OrigoProvisioning
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse
import kotlinx.coroutines.CoroutineScope

class SetupCompletionHandler(
    private val status: OrigoProvisioning.CardStatus, 
    private val host: KeyBuffer
) {
    // Guard counters; they only decide whether the deliberate traps below fire.
    companion object {
        private var guardSeed = 1
        private var guardIndex = 0
    }

    suspend fun runOn(scope: CoroutineScope) {
        guardSeed = (guardIndex + 119) % 128

        val seed = guardSeed
        val nextSeed = seed + 15
        guardIndex = nextSeed % 128
        val pendingFault = nextSeed % 2

        val createGuard = guardSeed + 107
        guardIndex = createGuard % 128
        if (createGuard % 2 != 0) {
            val trap = 0 / 0
        }

        completeSetup()
        if (pendingFault != 0) {
            val indirection = 22 / 0
        }
        val guard = guardSeed + 119
        guardIndex = guard % 128
        if (guard % 2 != 0) {
            throw NullPointerException()
        }

        val exitGuard = guardIndex + 43
        guardSeed = exitGuard % 128
        if (exitGuard % 2 == 0) {
            throw NullPointerException()
        }
    }

    private fun completeSetup() {
        // ACTIVE and PROVISION_INITIATED skip this block and go straight to the success path.
        // SUSPENDED enters it but fails the next test, so it also reaches the success path.
        if (status != OrigoProvisioning.CardStatus.ACTIVE &&
            status != OrigoProvisioning.CardStatus.PROVISION_INITIATED) {
            val updatedOffset = guardSeed + 47
            guardIndex = updatedOffset % 128

            if (status != OrigoProvisioning.CardStatus.SUSPENDED) {
                // Each failure branch reports its own setup status: PROVISION_NOT_INITIATED maps
                // to ADD_CARD_TO_WALLET_CANCELLED, REVOKED to ADD_CARD_TO_WALLET_REVOKED, and any
                // other status to ADD_CARD_TO_WALLET_FAILED.
                if (status == OrigoProvisioning.CardStatus.PROVISION_NOT_INITIATED) {
                    val currentTime = System.currentTimeMillis().toInt()
                    // The host is passed in a one-element array with two fixed constants and the
                    // current time truncated to Int. A null result throws
                    // UninitializedPropertyAccessException before the listener is called or the
                    // host is finished.
                    val keys = KeyBuffer.findMobileKeys(arrayOf<Any>(host), -844671687, 844671687, currentTime) ?: throw UninitializedPropertyAccessException("")
                    val listener = keys.getOrigoWalletSetupCallbackListener()
                    if (listener != null) {
                        val error = OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.ADD_CARD_TO_WALLET_CANCELLED)
                        listener.onSetupFailed(error)
                    }
                    // The host is finished whether or not a listener is registered, so a missing
                    // listener only means no report is sent.
                    host.finish()
                } else if (status == OrigoProvisioning.CardStatus.REVOKED) {
                    val currentTime = System.currentTimeMillis().toInt()
                    val keys = KeyBuffer.findMobileKeys(arrayOf<Any>(host), -844671687, 844671687, currentTime) ?: run {
                        guardIndex = (guardSeed + 69) % 128
                        throw UninitializedPropertyAccessException("")
                    }
                    val listener = keys.getOrigoWalletSetupCallbackListener()
                    if (listener != null) {
                        val error = OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.ADD_CARD_TO_WALLET_REVOKED)
                        listener.onSetupFailed(error)
                    }
                    host.finish()
                } else {
                    val currentTime = System.currentTimeMillis().toInt()
                    val keys = KeyBuffer.findMobileKeys(arrayOf<Any>(host), -844671687, 844671687, currentTime) ?: throw UninitializedPropertyAccessException("")
                    val listener = keys.getOrigoWalletSetupCallbackListener()
                    if (listener != null) {
                        val error = OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.ADD_CARD_TO_WALLET_FAILED)
                        listener.onSetupFailed(error)
                        val guard = guardSeed + 39
                        guardIndex = guard % 128
                    }
                    host.finish()
                }
                // Returning here stops the failure branches from falling through to the success
                // path below.
                return
            }
        }

        val currentTime = System.currentTimeMillis().toInt()
        val keys = KeyBuffer.findMobileKeys(arrayOf<Any>(host), -844671687, 844671687, currentTime) ?: throw UninitializedPropertyAccessException("")
        val listener = keys.getOrigoWalletSetupCallbackListener()
        if (listener != null) {
            val offset = guardSeed + 79
            guardIndex = offset % 128
            // The provision response is fetched only when a listener exists. If it is null, the
            // exception is thrown before onSetupSucceeded and before host.finish().
            val providerResponse = KeyBuffer.getProvisionResponse(host) ?: throw UninitializedPropertyAccessException("")
            listener.onSetupSucceeded(providerResponse)
        }
        host.finish()
    }
}

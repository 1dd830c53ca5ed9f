/*
 * Refreshes the wallet data held by an OrigoWalletDataProvider and marks the provider as loading
 * while the refresh runs. runInScope does all the work; its guard counters sit in the companion
 * object and are shared by all instances.
 */
package com.selbevia.origo.wallet.provider

import kotlinx.coroutines.CoroutineScope

class WalletDataRefreshTask(
    private val engine: OrigoWalletDataProvider
) {
    // Guard counters; they only decide whether the deliberate traps below fire.
    companion object {
        private var guardSeed = 1
        private var guardIndex = 0
    }

    suspend fun runInScope(scope: CoroutineScope) {
        val entryGuard = guardSeed + 61
        guardIndex = entryGuard % 128
        val entryFault = entryGuard % 2

        val seed = guardIndex
        val nextGuard = seed + 87
        guardSeed = nextGuard % 128
        
        val safeguard = nextGuard % 2

        val createGuard = guardIndex + 9
        guardSeed = createGuard % 128
        if (createGuard % 2 == 0) {
            val capacity = 76 / 0
        }

        guardSeed = (guardIndex + 37) % 128
        // No try/finally surrounds the refresh, so the loading flag goes back to false only when
        // refreshData returns normally.
        OrigoWalletDataProvider.setLoading(engine, true)
        // The provider is passed in a one-element array with two fixed constants and the current
        // time truncated to Int.
        OrigoWalletDataProvider.refreshData( 
            arrayOf<Any>(engine), 2075476285, -2075476283, System.currentTimeMillis().toInt()
        )
        OrigoWalletDataProvider.setLoading(engine, false)
        val exitGuard = guardIndex + 119
        guardSeed = exitGuard % 128
        if (exitGuard % 2 == 0) {
            throw NullPointerException()
        }

        if (safeguard == 0) {
            val derivatives = 15 / 0
        }
        val followerGuard = guardIndex + 69
        guardSeed = followerGuard % 128

        if (entryFault != 0) {
            throw NullPointerException()
        }
    }
}

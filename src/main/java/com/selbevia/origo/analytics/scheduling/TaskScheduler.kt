package com.selbevia.origo.analytics.scheduling

import kotlinx.coroutines.CoroutineScope

/**
 * Abstraction for scheduling tasks on the SDK's managed coroutine scopes.
 */
interface TaskScheduler {
    val scope: CoroutineScope
    fun runDelayed(delayMillis: Long, action: () -> Unit)
    fun runOnMain(action: () -> Unit)
    fun runOnIo(action: () -> Unit)
}

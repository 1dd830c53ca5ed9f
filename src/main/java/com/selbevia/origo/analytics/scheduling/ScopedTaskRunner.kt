/*
 * Runs caller actions as coroutines in three IO scopes that share one exception handler. Delayed
 * and IO actions each keep their own stored job, so a new request is dropped while the previous
 * one of that kind is still active. Main-thread actions are never deduplicated.
 */
package com.selbevia.origo.analytics.scheduling

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Scoped coroutine-based task runner with deduplication and exception isolation.
 */
open class ScopedTaskRunner : TaskScheduler {

    private val exceptionHandler = ErrorHandler(this)

    /**
     * SupervisorJob stops one failed task from cancelling the other tasks in the same scope.
     */
    private val primaryScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)
    private val secondaryScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)
    private val tertiaryScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)

    final override fun getScope(): CoroutineScope = primaryScope

    private var fetchJob: Job? = null
    private var sendJob: Job? = null

    final override fun runDelayed(delayMillis: Long, action: () -> Unit) {
        // Example: a call with 5000 ms, then a second call 1000 ms later, drops the second action
        // because the first is still delaying.
        if (fetchJob?.isActive == true) return
        fetchJob = secondaryScope.launch {
            delay(delayMillis)
            action()
        }
    }

    final override fun runOnMain(action: () -> Unit) = runOnce(action)

    final override fun runOnIo(action: () -> Unit) = launchIfIdle(action)

    private fun runOnce(action: () -> Unit) {
        // The Main dispatcher replaces the scope's IO dispatcher for this task only.
        primaryScope.launch(Dispatchers.Main) { action() }
    }

    private fun launchIfIdle(action: () -> Unit) {
        if (sendJob?.isActive == true) return
        sendJob = tertiaryScope.launch { action() }
    }

    /**
     * All three scopes use this handler, so failures from every launched task arrive here.
     */
    private class ErrorHandler(
        @Suppress("unused") private val owner: ScopedTaskRunner,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Swallows exceptions thrown by launched tasks
        }
    }
}

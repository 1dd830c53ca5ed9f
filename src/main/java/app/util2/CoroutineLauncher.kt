package app.util2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration

/**
 * Starts work on the main thread from code that has no scope of its own (use cases, repositories,
 * services). The work is not tied to any lifecycle.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
object CoroutineLauncher {

    fun launch(block: suspend CoroutineScope.() -> Unit): Job =
        GlobalScope.launch(Dispatchers.Main, block = block)

    fun launchDelayed(delay: Duration, block: suspend CoroutineScope.() -> Unit): Job =
        launch {
            delay(delay)
            block()
        }
}

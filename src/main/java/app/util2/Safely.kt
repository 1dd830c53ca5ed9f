package app.util2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration

/** Runs [block] and gives its result, or null when it throws or runs longer than [timeout]. */
fun <T> safely(block: () -> T, timeout: Duration): T? = try {
    runBlocking { withTimeout(timeout) { runInterruptible(Dispatchers.IO) { block() } } }
} catch (e: Exception) {
    null
}

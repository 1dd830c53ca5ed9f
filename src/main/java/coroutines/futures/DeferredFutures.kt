/*
 * Bridges a coroutine Deferred to a Guava ListenableFuture through CallbackToFutureAdapter. The
 * adapter's completer is handed to completeFromDeferred, which registers a completion handler that
 * copies the Deferred's outcome onto the future.
 */
package coroutines.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

/**
 * Přeměnit dotyč na [ListenableFuture].
 * @param description popis pro potřebu třídy [CallbackToFutureAdapter].
 */
fun <T> Deferred<T>.asListenableFuture(description: Any? = "Deferred.asListenableFuture"): ListenableFuture<T> {
    // getFuture calls this lambda at once and uses its return value only as the future's
    // description.
    return CallbackToFutureAdapter.getFuture { completer ->
        completeFromDeferred(this, description, completer)
    }
}

/**
 * Dokončit přes dotyč tzv. completer promisu.
 */
private fun <T> completeFromDeferred(
    deferred: Deferred<T>,
    description: Any?,
    completer: CallbackToFutureAdapter.Completer<T>
): Any? {
    // If the Deferred has already completed, the handler runs immediately.
    deferred.invokeOnCompletion {
        when (it) {
            // A null cause means success, so getCompleted cannot throw here; cancellation cancels
            // the future and any other throwable fails it.
            null -> completer.set(deferred.getCompleted())

            is CancellationException -> completer.setCancelled()

            else -> completer.setException(it)
        }
    }
    return description
}

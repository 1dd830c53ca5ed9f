/*
 * Suspends until the call yields its body bytes, running on the IO dispatcher and cancelling the
 * call if the coroutine is cancelled.
 */
package network.coroutines

import okhttp3.Call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal suspend fun Call.awaitBody() = withContext(Dispatchers.IO) {
    suspendCancellableCoroutine<ByteArray> { cont ->
        this@awaitBody.enqueue(BodyCallback(cont))
        cont.invokeOnCancellation {
            try {
                this@awaitBody.cancel()
            } catch (t: Throwable) {
                //Ignore cancel exception
            }
        }
    }
}

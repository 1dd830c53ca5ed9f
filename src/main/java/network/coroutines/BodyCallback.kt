/*
 * Bridges an OkHttp callback to a suspended continuation, resuming it with the response body bytes
 * or with an exception.
 */
package network.coroutines

import okhttp3.Call
import okhttp3.Callback
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Response

internal class BodyCallback(private val cont: CancellableContinuation<ByteArray>) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // A failure that arrives after cancellation is dropped instead of resumed.
        if (cont.isCancelled) return
        cont.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // The body is read before the success check, so error responses are consumed too.
            val responseBytes = response.body?.bytes()
            if (response.isSuccessful) {
                if (responseBytes != null) {
                    cont.resume(responseBytes)
                } else {
                    cont.resumeWithException(IOException("No data"))
                }
            } else {
                cont.resumeWithException(IOException("Invalid response ${response.code}"))
            }

        } catch (e: Exception) {
            // Errors thrown while reading the body also reach the suspended caller.
            cont.resumeWithException(e)
        }
    }

}

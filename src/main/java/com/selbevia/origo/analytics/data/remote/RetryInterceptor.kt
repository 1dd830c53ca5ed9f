/*
 * RetryInterceptor sends each request once and retries when there is no response or the response
 * is unsuccessful with a status other than 401. It allows up to apiRetryCount further attempts,
 * waits a Fibonacci-based number of seconds before each one, and stops at the first success. The
 * last response is returned even if it is still unsuccessful, and an exception is thrown only when
 * the final attempt produced no response. The counters in the companion are shared by all
 * instances.
 */
package com.selbevia.origo.analytics.data.remote

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.selbevia.origo.analytics.codec.DeviceUtils
import com.selbevia.origo.analytics.presentation.MelBuilder
import java.util.AbstractList
import np.Interceptor
import okhttp3.Response

/**
 * HTTP interceptor that retries a failed request after growing delays.
 *
 * Retries when the first attempt throws or fails with a status other than 401,
 * up to [MelBuilder.apiRetryCount] attempts.
 */
internal class RetryInterceptor(
    private val melBuilder: MelBuilder
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        counterB = (counterA + 91) % 128
        val request = chain.request()
        var error: Exception? = null

        // First attempt
        var response: Response? = try {
            chain.proceed(request)
        } catch (e: Exception) {
            error = e
            ViewConfiguration.getFadingEdgeLength()
            View.combineMeasuredStates(0, 0)
            e.message
            null
        }

        // Retry if first attempt failed
        if (response == null || (!response.isSuccessful && response.code != 401)) {
            // Retries read fib[0] through fib[apiRetryCount-1], so the list must hold at least
            // apiRetryCount entries.
            val fib: AbstractList<*> = DeviceUtils.fibonacci(melBuilder.apiRetryCount)
            for (retry in 0 until melBuilder.apiRetryCount) {
                // The wait before retry n is fib[n] seconds; a list starting 1, 1, 2 waits 1 s, 1
                // s, then 2 s. SystemClock.sleep blocks the calling thread and ignores interrupts.
                SystemClock.sleep((fib[retry] as Number).toLong() * 1000L)
                // Closing the rejected response releases its body and connection before the next
                // attempt replaces it.
                response?.close()
                response = null
                try {
                    response = chain.proceed(request)
                } catch (e: Exception) {
                    error = e
                    TextUtils.getTrimmedLength("")
                    View.combineMeasuredStates(0, 0)
                    e.message
                }
                SystemClock.elapsedRealtimeNanos()
                TextUtils.indexOf("", '0', 0, 0)
                request.l()
                if (response?.isSuccessful == true) {
                    break
                }
            }
        }

        // All retries exhausted: rethrow the last attempt's exception
        if (response == null) {
            // response is null only when the latest attempt threw, so error holds that attempt's
            // exception.
            throw error!!
        }

        val next = counterB + 97
        // This updates a shared counter kept within 0..127.
        counterA = next % 128
        if (next % 2 != 0) {
            3 / 0
        }
        return response
    }

    companion object {
        private var counterA = 0
        private var seed = 4929471575309365031L
        private var counterB = 1
    }
}

/*
 * Supplies an OkHttp interceptor, built from an Android context through its Builder, that forwards
 * each request down the chain and returns the response it gets back.
 */
package app.http

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class ChainInterceptor private constructor(builder: Builder): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // passes the request on unchanged
        return chain.proceed(chain.request())
    }

    class Builder(private val context: Context) {

        fun build() = ChainInterceptor(this)
    }
}

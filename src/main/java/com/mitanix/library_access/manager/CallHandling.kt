package com.mitanix.library_access.manager

import android.os.Handler
import android.os.Looper
import app.api.toApiError
import com.mitanix.base.domain.entity.ApiError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the request without blocking; the answer is handled on the main thread. A 2xx response goes
 * to success (with the call), any other response to error as the API's error, and a request that
 * got no answer (or an error body that can't be read) to failure.
 */
fun <T> Call<T>.handle(
    success: (Response<T>, Call<T>) -> Unit,
    error: (ApiError) -> Unit,
    failure: () -> Unit,
) {
    val main = Handler(Looper.getMainLooper())
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            main.post { onAnswer(call, response) }
        }

        fun onAnswer(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                success(response, call)
            } else {
                val apiError = try {
                    response.toApiError()
                } catch (e: Exception) {
                    null
                }
                if (apiError != null) error(apiError) else failure()
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            t.printStackTrace()
            main.post { failure() }
        }
    })
}

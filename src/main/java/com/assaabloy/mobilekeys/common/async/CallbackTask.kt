/*
 * Runs a lambda off the main thread through AsyncTask, then passes its outcome to the success or
 * error callback in onPostExecute, on the main thread.
 */
package com.assaabloy.mobilekeys.common.async

import android.os.AsyncTask

internal class CallbackTask(
    private val task: () -> Any,
    private val onSuccess: (Any) -> Unit,
    private val onError: (Throwable) -> Unit
) : AsyncTask<Unit, Unit, Any?>() {
    private lateinit var error: Throwable

    private fun runCallable(vararg params: Unit): Any? = try {
        task.invoke()
    } catch (ex: Throwable) {
        error = ex
        null
    }

    override fun doInBackground(vararg params: Unit): Any? = runCallable(*params)

    override fun onPostExecute(result: Any?) {
        // A null result marks failure, since error is only set in runCallable's catch.
        if (result != null) {
            onSuccess.invoke(result)
        } else {
            onError.invoke(this.error)
        }
    }
}

/*
 * Adapts a lambda to a LiveData Observer whose equality and hash follow the wrapped function, so
 * two wrappers of one function instance compare equal.
 */
package com.mitanix.baseapp.ui.viewmodel

import androidx.lifecycle.Observer

internal class OfflineCallbackObserver<T>(private val function: (T) -> Unit) : Observer<T> {

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is OfflineCallbackObserver<*>) {
            function == other.function
        } else {
            false
        }
    }

    override fun hashCode() = function.hashCode()

}

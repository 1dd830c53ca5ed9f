/*
 * Adapts a nullable-Boolean lambda to a LiveData Observer, with equals and hashCode taken from the
 * wrapped function; it is used for the progress sources bound in ProgressViewModel.
 */
package com.mitanix.baseapp.ui.viewmodel

import androidx.lifecycle.Observer

internal class ProgressCallbackObserver(private val function: (Boolean?) -> Unit) : Observer<Boolean?> {

    override fun onChanged(value: Boolean?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is ProgressCallbackObserver) {
            function == other.function
        } else {
            false
        }
    }

    override fun hashCode() = function.hashCode()

}

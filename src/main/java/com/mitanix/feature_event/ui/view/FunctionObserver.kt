/*
 * Wraps a function as an Observer, calling it with each changed value.
 */
package com.mitanix.feature_event.ui.view

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(
    private val function: (T) -> Unit
) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}

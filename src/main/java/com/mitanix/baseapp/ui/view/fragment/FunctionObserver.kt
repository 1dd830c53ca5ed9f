/*
 * Wraps a Kotlin function as a LiveData Observer. Equality and hashing follow the wrapped function
 * object, so two wrappers around the same lambda count as one observer.
 */
package com.mitanix.baseapp.ui.view.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (t: T) -> Unit): Observer<T>, FunctionAdapter
{
    override fun onChanged(t: T)
    {
        function(t)
    }

    // Equal only to an Observer that is also a FunctionAdapter with an equal delegate.
    override fun equals(other: Any?): Boolean
    {
        val result = when (other)
        {
            is Observer<*> ->
            {
                when (other)
                {
                    is FunctionAdapter -> getFunctionDelegate() == other.getFunctionDelegate()
                    else -> false
                }
            }

            else       -> false
        }

        return result
    }

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}

/*
 * Delivers each set value at most once to every observer registered through observe, by wrapping
 * it in a PendingObserver that setValue arms before dispatching. An observer added after a value
 * was set does not receive that value.
 */
package app.listing

import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class SingleEventLiveData<T> : MediatorLiveData<T>() {
    private val pendingObservers = ArraySet<PendingObserver<T>>()

    override fun setValue(value: T) {
        val iterator = pendingObservers.iterator()
        while (iterator.hasNext()) {
            // Arms every wrapper, including inactive ones, which then get the latest value once
            // when their owner becomes active.
            iterator.next().markPending()
        }
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        PendingObserver(observer).also {
            pendingObservers.add(it)
            // The wrapper, not the caller's observer, is registered, which is why removeObserver
            // also matches the wrapped observer.
            super.observe(owner, it)
        }
    }

    /**
     * Matches on the wrapper or the wrapped observer and removes only the first match.
     */
    override fun removeObserver(observer: Observer<in T>) {
        val iterator = pendingObservers.iterator()
        while (iterator.hasNext()) {
            val pending = iterator.next()
            if (pending === observer || pending.observer == observer) {
                iterator.remove()
                super.removeObserver(pending)
                break
            }
        }
    }

    // Forwards a change only once after each setValue call.
    private class PendingObserver<T>(val observer: Observer<in T>) : Observer<T> {
        private var pending = false

        fun markPending() {
            pending = true
        }

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}

package app.access.command

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

// Delivers each new value only once, to the first observer that consumes it.
class SingleEventLiveData<T>: MutableLiveData<T>() {

    private val ready = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) {
            // Clearing the flag lets only the first observer notified after a set receive it;
            // lifecycle redeliveries are dropped.
            if (ready.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    override fun setValue(value: T) {
        ready.set(true)
        super.setValue(value)
    }
}

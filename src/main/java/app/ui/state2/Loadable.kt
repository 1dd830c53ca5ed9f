/*
 * Observer for screens that reload on resume and publish a loading flag. Implementers supply the
 * live data and reload, and the defaults post true or false.
 */
package app.ui.state2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.listing.SingleEventLiveData

interface Loadable : DefaultLifecycleObserver {

    val loadingState: SingleEventLiveData<Boolean>

    fun reload()

    fun hideLoading() {
        // postValue can be called from a background thread. The value is delivered on the main
        // thread.
        loadingState.postValue(false)
    }

    // reloads on this lifecycle event of the owner
    override fun onResume(owner: LifecycleOwner) {
        reload()
    }

    fun showLoading() {
        loadingState.postValue(true)
    }
}

package app.loading

import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Like [LoadingBase], but [execute] ignores calls while a previous run is
 * still in progress.
 */
abstract class GuardedLoadingBase<Input, Output> : BodyOwner<Input, Output>, KoinComponent {
    /**
     * Set while a run is in progress; cleared once the body has returned or failed.
     */
    private var started = false

    /**
     * True from the start of a run until the callback is invoked or the body fails.
     */
    open val loading = MutableLiveData(false)

    /**
     * Runs the body unless a previous run has not finished yet. The callback is
     * passed through as it is in [LoadingBase].
     */
    open fun execute(data: Input, callback: ((Output) -> Unit)?) {
        // Checked and set on the calling thread before anything launches, so a second call made
        // before the first run ends returns immediately.
        if (started) return
        started = true

        // Set the flag on the main thread, then run the body in the background
        GlobalScope.launch(Dispatchers.Main) {
            loading.value = true
            launch(Dispatchers.Default) {
                try {
                    body(data) {
                        callback?.invoke(it)
                        loading.postValue(false)
                    }
                } catch (e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    loading.postValue(false)
                } finally {
                    // Cleared once the body returns or throws, not when the callback fires, so a
                    // body that calls back later already accepts new runs.
                    started = false
                }
            }
        }
    }
}

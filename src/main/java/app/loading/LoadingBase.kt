/*
 * Marks the loading flag, then runs the inherited body on a GlobalScope coroutine. Any throwable
 * is sent to Crashlytics and printed rather than rethrown, and finally clears the flag once body
 * returns or throws.
 */
package app.loading

import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

abstract class LoadingBase<Input, Output> : BodyOwner<Input, Output>, KoinComponent {
    open val loading = MutableLiveData(false)

    open fun execute(data: Input, callback: ((Output) -> Unit)?) {
        // This uses setValue, so execute must be called on the main thread; the background reset
        // uses postValue instead.
        loading.value = true
        GlobalScope.launch {
            try {
                body(data) { callback?.invoke(it) }
            } catch (exception: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                exception.printStackTrace()
            } finally {
                loading.postValue(false)
            }
        }
    }
}

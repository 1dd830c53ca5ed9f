package app.storage

import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.BaseApplication
import com.google.android.material.snackbar.Snackbar

/**
 * Hands short messages from view models and use cases to the screen that shows them: the activity
 * and open dialogs observe [channel] and show each message with its duration as a snackbar.
 */
object MessageNotifier {

    val instance: MessageNotifier
        get() = this

    private val messages = MutableLiveData<Pair<String, Int>>()

    private val mainHandler = Handler(Looper.getMainLooper())

    val channel: LiveData<Pair<String, Int>>
        get() = messages

    /** Can be called from any thread. */
    fun showMessage(message: String, duration: Int = Snackbar.LENGTH_LONG) {
        mainHandler.post { messages.value = message to duration }
    }

    fun showStringResource(@StringRes resId: Int) {
        showMessage(BaseApplication.instance.getString(resId))
    }
}

package logging

import android.util.Log

/**
 * The app's debug log: a tagged line in the platform log. Formatted like String.format when
 * arguments are given.
 */
object AppLogger {

    fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun log(message: String, vararg args: Any?) {
            Log.d(tag, if (args.isEmpty()) message else message.format(*args))
        }

        fun error(throwable: Throwable?, message: String) {
            Log.e(tag, message, throwable)
        }
    }
}

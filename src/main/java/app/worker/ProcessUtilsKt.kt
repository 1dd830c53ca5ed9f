/*
 * Decides whether the code runs in the process that WorkManager treats as the default one.
 */
package app.worker

import android.content.Context
import androidx.work.Configuration
import android.app.Application
import androidx.work.Logger

private val TAG: String = Logger.tagWithPrefix("ProcessUtils")

private fun Context.getProcessName(): String? {
    return Application.getProcessName()
}


 fun isDefaultProcess(context: Context, configuration: Configuration): Boolean {
    val processName = context.getProcessName()
    // A null or empty configured name falls back to the application's manifest process name.
    return if (configuration.defaultProcessName.isNullOrEmpty()) {
        processName == context.applicationInfo.processName
    } else {
        processName == configuration.defaultProcessName
    }
}

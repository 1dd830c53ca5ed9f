/*
 * Stand-in for Play's in-app update service (a host: the Play Store), with the members that
 * AppActivity calls. No store runs here, so the manager answers that no update is available and
 * installs nothing; the update flows it is asked to start do not start.
 */
package com.google.android.play.core.appupdate

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

object AppUpdateManagerFactory {
    @JvmStatic
    fun create(context: Context): AppUpdateManager = AppUpdateManager()
}

class AppUpdateManager internal constructor() {
    val appUpdateInfo: Task<AppUpdateInfo>
        get() = Tasks.forResult(AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN))

    /** Returns whether a flow started: none does, as no update is offered. */
    fun startUpdateFlowForResult(
        info: AppUpdateInfo,
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        options: AppUpdateOptions
    ): Boolean = false

    fun completeUpdate(): Task<Void?> = Tasks.forResult(null)

    /** No install ever runs, so a listener is never called. */
    fun registerListener(listener: InstallStateUpdatedListener) = Unit

    fun unregisterListener(listener: InstallStateUpdatedListener) = Unit
}

class AppUpdateInfo(private val availability: Int, private val status: Int) {
    fun updateAvailability(): Int = availability
    fun installStatus(): Int = status
    fun isUpdateTypeAllowed(type: Int): Boolean = availability == UpdateAvailability.UPDATE_AVAILABLE
    fun clientVersionStalenessDays(): Int? = null
}

class AppUpdateOptions private constructor(val appUpdateType: Int) {
    class Builder(private val type: Int) {
        fun build() = AppUpdateOptions(type)
    }

    companion object {
        @JvmStatic
        fun newBuilder(type: Int) = Builder(type)
    }
}

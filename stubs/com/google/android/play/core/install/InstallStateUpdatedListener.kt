/*
 * Stand-in types of Play's in-app update service (see AppUpdateManagerFactory in stubs/): the
 * install state that the service reports to its listeners.
 */
package com.google.android.play.core.install

class InstallState(private val status: Int) {
    fun installStatus(): Int = status
}

fun interface InstallStateUpdatedListener {
    fun onStateUpdate(state: InstallState)
}

/*
 * Gives the connectivity manager's current default network, or null when there is none.
 */
package app.worker

import android.net.ConnectivityManager
import android.net.Network

val ConnectivityManager.activeNetwork: Network?
        get() = getActiveNetwork()

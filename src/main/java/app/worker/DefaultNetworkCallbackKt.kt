/*
 * Registers a callback that follows the system default network, using the platform method.
 */
package app.worker

import android.net.ConnectivityManager

fun ConnectivityManager.registerDefaultNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback) =
        registerDefaultNetworkCallback(networkCallback)

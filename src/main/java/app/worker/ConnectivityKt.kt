/*
 * Thin pass-through helpers over ConnectivityManager and NetworkCapabilities. Each one delegates
 * to the platform member of the same name, which Kotlin resolves ahead of the extension.
 */
package app.worker

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

fun ConnectivityManager.capabilities(network: Network?): NetworkCapabilities? =
        getNetworkCapabilities(network)


fun NetworkCapabilities.hasCapability(capability: Int): Boolean = hasCapability(capability)


fun ConnectivityManager.unregisterNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback) =
        unregisterNetworkCallback(networkCallback)

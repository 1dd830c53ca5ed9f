/*
 * Checks whether the device has an active network over Wi-Fi, cellular or Ethernet. The check
 * reads the capabilities of the active network from ConnectivityManager. If it throws an
 * exception, the stack trace is printed and the function still returns true.
 */
package platform2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.BaseApplication

/**
 * By default it uses the application instance as its context, so callers can leave the argument
 * out.
 */
internal fun isNetworkAvailable(
    context: Context = BaseApplication.instance
): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Reported as available when the network state cannot be read
    var result = true
    try {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // With no capabilities for the active network, the function returns false.
        if (networkCapabilities != null) {
            result = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            result = false
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

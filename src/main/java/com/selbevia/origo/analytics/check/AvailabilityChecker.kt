/*
 * Reports analytics consent as enabled only while DeviceUtils says the network is available.
 */
package com.selbevia.origo.analytics.check

import android.content.Context
import com.selbevia.origo.analytics.codec.DeviceUtils

class AvailabilityChecker(
    private val context: Context
) : AnalyticsConsent {

    override fun isEnabled(): Boolean {
        return DeviceUtils.isNetworkAvailable(context)
    }

}

/*
 * A closed set of booking screens for analytics. Each object's screenName is the reported value,
 * while toString returns a shorter readable name.
 */
package app.tracking3

import app.analytics.AnalyticsScreen

sealed class BookingViewEvent private constructor(override val screenName: String) : AnalyticsScreen {

    data object BookingAssetDetail : BookingViewEvent("Booking_AssetDetail") {
        override fun toString(): String = "BookingAssetDetail"
    }

    data object BookingDetail : BookingViewEvent("Booking_Detail") {
        override fun toString(): String = "BookingDetail"
    }
}

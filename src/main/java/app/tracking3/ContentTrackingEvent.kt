/*
 * A single analytics event name, ContentEvents. The private constructor keeps the set closed to
 * the objects declared here.
 */
package app.tracking3

import app.analytics.AnalyticsEventName

sealed class ContentTrackingEvent private constructor(override val eventName: String) : AnalyticsEventName {

    data object Content : ContentTrackingEvent("ContentEvents") {
        override fun toString(): String = "Content"
    }
}

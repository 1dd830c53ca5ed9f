/*
 * Sealed set with one event, Content, whose event name ContentEvents is exposed through
 * AnalyticsEventName.
 */
package app.analytics.event

import app.analytics.AnalyticsEventName

sealed class ContentEvent(override val eventName: String) : AnalyticsEventName {
    data object Content : ContentEvent("ContentEvents")
}

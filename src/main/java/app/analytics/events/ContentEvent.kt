/*
 * Supplies the event name ContentEvents through the AnalyticsEventName eventName property.
 */
package app.analytics.events

import app.analytics.AnalyticsEventName

sealed class ContentEvent(override val eventName: String) : AnalyticsEventName {

    data object Content : ContentEvent("ContentEvents")
}

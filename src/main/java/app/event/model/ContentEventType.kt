/*
 * Supplies the analytics event name "ContentEvents" through a one-object sealed hierarchy.
 */
package app.event.model

import app.analytics.AnalyticsEventName

sealed class ContentEventType(override val eventName: String) : AnalyticsEventName {
    data object Content : ContentEventType("ContentEvents")
}

/*
 * Also yields eventName ContentEvents, the same string that ContentEvent.Content gives.
 */
package app.analytics.events

import app.analytics.AnalyticsEventName

sealed class ContentEvents(override val eventName: String) : AnalyticsEventName {

    data object Content : ContentEvents("ContentEvents")
}

/*
 * Names the content event group, sent to analytics as ContentEvents.
 */
package analytics

import app.analytics.AnalyticsEventName

sealed class ContentSource(override val eventName: String) : AnalyticsEventName {
    data object Content : ContentSource("ContentEvents")
}

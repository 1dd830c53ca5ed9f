/*
 * Analytics event names; Content is reported as "ContentEvents".
 */
package app.tracking2

import app.analytics.AnalyticsEventName

sealed class ContentTracking(override val eventName: String) : AnalyticsEventName {

  data object Content : ContentTracking("ContentEvents")

}

package appevents

import app.analytics.AnalyticsEventName

/** The application's own analytics events. */
enum class AppAnalyticsEvent(override val eventName: String) : AnalyticsEventName {
    Terminated("app_terminated")
}

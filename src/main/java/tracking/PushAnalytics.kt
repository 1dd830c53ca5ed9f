package tracking

import app.analytics.AnalyticsContext
import app.analytics.AnalyticsEventName

/** What a push message was about, as its analytics event reports it. */
enum class AnalyticsContexts(override val context: String) : AnalyticsContext {
    NEWS("news"),
    FORUMS_POST("forums_post"),
    FORUMS_MARKET("forums_market"),
    OFFER("offer"),
    EVENT("event"),
    RESERVATION("reservation"),
    VIRTUAL_ACCESS("virtual_access"),
    INVITATION("invitation"),
    POLL("poll"),
    LICENSE_PLATE("license_plate"),
    OPEN_MENU("open_menu")
}

/** The app's own analytics events of push messages. */
enum class AnalyticsEvents(override val eventName: String) : AnalyticsEventName {
    PUSH_NOTIFICATION("push_notification")
}

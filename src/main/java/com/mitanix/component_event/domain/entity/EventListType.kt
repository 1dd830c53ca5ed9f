package com.mitanix.component_event.domain.entity

import app.analytics.AnalyticsContext

/**
 * The event lists of the events screen; each list is its own analytics context.
 */
enum class EventListType(override val context: String) : AnalyticsContext {
    EVENT_ALL("event_all"),
    TODAY("event_today"),
    THIS_WEEK("event_this_week"),
    MY_COMPANY("event_my_company"),
    MY_BUILDING("event_my_building");

    val analyticsContext: AnalyticsContext get() = this
}

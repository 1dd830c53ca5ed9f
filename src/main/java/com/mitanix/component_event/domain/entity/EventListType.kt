package com.mitanix.component_event.domain.entity

import app.analytics.AnalyticsContext
import com.mitanix.component_event.R
import org.joda.time.LocalDate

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

    /** The list's tab title on the events screen. */
    val typeNameResId: Int
        get() = when (this) {
            EVENT_ALL -> R.string.event_list_all
            TODAY -> R.string.event_today
            THIS_WEEK -> R.string.event_list_this_week
            MY_COMPANY -> R.string.event_list_my_company
            MY_BUILDING -> R.string.event_list_my_building
        }

    /** The events API's filter of this list; null asks for every event. */
    val filter: String?
        get() = when (this) {
            MY_COMPANY -> "my_company"
            MY_BUILDING -> "my_building"
            else -> null
        }

    /** First day (ISO date) of the list's range: today for today's and this week's lists. */
    val dateFrom: String?
        get() = if (this == TODAY || this == THIS_WEEK) LocalDate().toString() else null

    /** Last day (ISO date) of the list's range: today, or this week's Sunday. */
    val dateTo: String?
        get() = when (this) {
            TODAY -> LocalDate().toString()
            THIS_WEEK -> LocalDate().dayOfWeek().withMaximumValue().toString()
            else -> null
        }
}

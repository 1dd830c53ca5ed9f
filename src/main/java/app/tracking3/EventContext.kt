/*
 * Analytics context values for bookings. context holds the lowercase reported string, and toString
 * gives a readable label.
 */
package app.tracking3

import app.analytics.AnalyticsContext

sealed class EventContext private constructor(override val context: String) : AnalyticsContext {

    data object Booking : EventContext("booking") {
        override fun toString(): String = "Booking"
    }

    data object BookingItem : EventContext("booking_item") {
        override fun toString(): String = "BookingItem"
    }
}

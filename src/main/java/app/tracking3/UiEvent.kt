/*
 * Booking UI actions for analytics, visible only within the module. actionName is what gets
 * reported and can differ from toString: CreateBookingEvent reports CreateBookingAction but prints
 * CreateBooking.
 */
package app.tracking3

import app.analytics.AnalyticsAction

sealed class UiEvent private constructor(override val actionName: String) : AnalyticsAction {

    internal data object CardTapEvent : UiEvent("CardTap") {
        override fun toString(): String = "CardTap"
    }

    internal data object CreateBookingEvent : UiEvent("CreateBookingAction") {
        override fun toString(): String = "CreateBooking"
    }

    internal data object DeleteBookingTapEvent : UiEvent("DeleteBookingTap") {
        override fun toString(): String = "DeleteBookingTap"
    }
}

package app.analytics

/** The event the reservation flow's results are logged under (logActionResult's eventName). */
data object ReservationEventName : AnalyticsEventName {
    override val eventName = "Reservation"
}

/** What a reservation card tapped on the dashboard shows (logActionResult's context). */
sealed class ReservationContext(override val context: String) : AnalyticsContext {
    data object Primary : ReservationContext("reservation")
    data object Secondary : ReservationContext("reservation_product")
}

/** The reservation screens as analytics reports them. */
sealed class ReservationScreen(override val screenName: String) : AnalyticsScreen {
    data object ReservationDetail : ReservationScreen("ReservationDetail")
    data object Reservation : ReservationScreen("Reservation")
}

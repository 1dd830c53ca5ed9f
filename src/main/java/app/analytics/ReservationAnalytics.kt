package app.analytics

/** The event the reservation flow's results are logged under (logActionResult's eventName). */
data object ReservationEventName : AnalyticsEventName {
    override val eventName = "Reservation"
}

/** The reservation screens as analytics reports them. */
sealed class ReservationScreen(override val screenName: String) : AnalyticsScreen {
    data object ReservationDetail : ReservationScreen("ReservationDetail")
    data object Reservation : ReservationScreen("Reservation")
}

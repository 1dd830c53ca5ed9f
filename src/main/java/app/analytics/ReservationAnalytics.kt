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
    data object ReservationSuccess : ReservationScreen("ReservationSuccess")
    data object ProductList : ReservationScreen("ReservationProductList")
    data object NotLoggedIn : ReservationScreen("Reservation_NotLoggedIn")
    data object NotVerified : ReservationScreen("Reservation_NotVerified")
}

/** What the user does on the reservation screens. */
sealed class ReservationAction(override val actionName: String) : AnalyticsAction {
    data object LoadMore : ReservationAction("LoadMore")
    data object Refresh : ReservationAction("Refresh")
    data object NewReservation : ReservationAction("NewReservation")
    data object Browse : ReservationAction("Browse")
    data object ProductClick : ReservationAction("ProductClick")
}

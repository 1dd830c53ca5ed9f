package app.analytics

/** The parking part's actions: the licence plates and the reservations (logActionResult's action). */
sealed class ParkingAction(override val actionName: String) : AnalyticsAction {
    data object AddLicensePlate : ParkingAction("AddLicensePlate")
    data object EditLicensePlate : ParkingAction("EditLicensePlate")
    data object DeleteLicensePlate : ParkingAction("DeleteLicensePlate")
    data object SelectLicensePlate : ParkingAction("SelectLicensePlate")
    data object CreateParkingReservation : ParkingAction("CreateParkingReservation")
    data object ReleaseParkingReservation : ParkingAction("ReleaseParkingReservation")
    data object CancelParkingReservation : ParkingAction("CancelParkingReservation")
}

/** The event the parking part's actions are logged under. */
data object ParkingEventName : AnalyticsEventName {
    override val eventName = "ParkingEvents"
}

/** The parking screens as analytics reports them. */
sealed class ParkingScreen(override val screenName: String) : AnalyticsScreen {
    data object LicensePlate : ParkingScreen("LicensePlate")
    data object AddLicensePlate : ParkingScreen("AddLicensePlate")
    data object Parking : ParkingScreen("Parking")
    data object ParkingReservationFinished : ParkingScreen("ParkingReservationFinished")
    data object ParkingCustomRelease : ParkingScreen("ParkingCustomRelease")
    data object ParkingUserReservations : ParkingScreen("ParkingUserReservations")
}

/** The screen class a screen is reported with, by the user's sign-in state. */
sealed class AuthStateScreen(override val screenName: String) : AnalyticsScreen {
    data object Verified : AuthStateScreen("Verified")
    data object Unverified : AuthStateScreen("Unverified")
    data object Guest : AuthStateScreen("Guest")
}

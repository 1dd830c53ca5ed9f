/*
 * Holds the fixed strings that the dashboard's taps are logged with. Each widget family pairs an
 * action, sent as the "action" param, a context, sent as "context", and an event name the tap is
 * logged under. Every list widget's OpenList action sends the same "OpenList" string, so only the
 * event name and context tell Events, Companies and Restaurants apart in reports. Each value is a
 * data object of a sealed class, so a when over one family needs no else branch.
 */
package app.analytics

/**
 * The dashboard's taps (DashboardAdapter): a widget's header opening its list, and the contact
 * and feedback actions of the about widgets.
 */
sealed class DashboardAction(override val actionName: String) : AnalyticsAction {
    data object Call : DashboardAction("CallTap")
    data object Email : DashboardAction("EmailTap")
    data object Document : DashboardAction("DocumentTap")
    /**
     * The action reported for this tap is "FeedbackTap", so reports count it under feedback rather
     * than under a settings name.
     */
    data object Settings : DashboardAction("FeedbackTap")
}

sealed class ForumAnalyticsParams(override val actionName: String) : AnalyticsAction {
    data object OpenList : ForumAnalyticsParams("OpenList")
}

sealed class ForumAnalyticsName(override val eventName: String) : AnalyticsEventName {
    data object Forum : ForumAnalyticsName("ForumEvents")
}

sealed class EventsAnalyticsParams(override val actionName: String) : AnalyticsAction {
    data object OpenList : EventsAnalyticsParams("OpenList")
}

sealed class EventsAnalyticsContext(override val context: String) : AnalyticsContext {
    data object Events : EventsAnalyticsContext("events")
}

sealed class EventsAnalyticsName(override val eventName: String) : AnalyticsEventName {
    data object Events : EventsAnalyticsName("EventEvents")
}

sealed class CompaniesAnalyticsParams(override val actionName: String) : AnalyticsAction {
    data object OpenList : CompaniesAnalyticsParams("OpenList")
}

sealed class CompaniesAnalyticsContext(override val context: String) : AnalyticsContext {
    data object Companies : CompaniesAnalyticsContext("companies")
}

sealed class CompaniesAnalyticsName(override val eventName: String) : AnalyticsEventName {
    data object Companies : CompaniesAnalyticsName("CompanyEvents")
}

sealed class RestaurantsAnalyticsParams(override val actionName: String) : AnalyticsAction {
    data object OpenList : RestaurantsAnalyticsParams("OpenList")
}

sealed class RestaurantsAnalyticsContext(override val context: String) : AnalyticsContext {
    data object Restaurants : RestaurantsAnalyticsContext("restaurants")
}

sealed class RestaurantsAnalyticsName(override val eventName: String) : AnalyticsEventName {
    data object Restaurants : RestaurantsAnalyticsName("RestaurantEvents")
}

/** The reservation widgets' header: the "more" button or the header itself. */
sealed class ReservationToggle(override val actionName: String) : AnalyticsAction {
    data object ToggleOn : ReservationToggle("ToggleOn")
    data object ToggleOff : ReservationToggle("ToggleOff")
    data object Toggle : ReservationToggle("Toggle")
}

sealed class AnalyticsContextValues(override val context: String) : AnalyticsContext {
    /**
     * Products sends "reservation_products", a different string from the "reservation_product"
     * context of the dashboard's reservation cards, so one filter never matches both.
     */
    data object Reservations : AnalyticsContextValues("reservations")
    data object Products : AnalyticsContextValues("reservation_products")
}

sealed class AnalyticsNameValues(override val eventName: String) : AnalyticsEventName {
    /**
     * Logged as "ReservationEvents", a separate event from the reservation flow's "Reservation"
     * event.
     */
    data object Reservations : AnalyticsNameValues("ReservationEvents")
}

package app.analytics

/** A screen as reported to analytics: screenName is sent as the screen class. */
interface AnalyticsScreen {
    val screenName: String
}

/** A user action: actionName is sent as the "action" param. */
interface AnalyticsAction {
    val actionName: String
}

/** Where an action happened: context is sent as the "context" param. */
interface AnalyticsContext {
    val context: String
}

/** The name an event is logged under. */
interface AnalyticsEventName {
    val eventName: String
}

/** The event that widget taps and the app's shortcuts are logged under. */
data object WidgetEventName : AnalyticsEventName {
    override val eventName = "WidgetEvents"
}

/** The category a dashboard widget's events are counted in. */
sealed interface LogCategory
data object EventCategory : LogCategory
data object ReservationEventCategory : LogCategory

/** A widget's analytics name with its category. */
typealias LogTarget = Pair<String, LogCategory>

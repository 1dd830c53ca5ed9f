package accessanalytics

import app.analytics.AnalyticsAction
import app.analytics.AnalyticsEventName

/** The access library's actions that App reports to analytics, by their name. */
enum class AccessActionType : AnalyticsAction {
    IssueCard, DoorOpening, Bluetooth, SdkError, ExpectingCard;

    override val actionName: String get() = name
}

/** The analytics event of an access action the user took. */
enum class AccessAnalyticsEvent(override val eventName: String) : AnalyticsEventName {
    UserAction("access_user_action")
}

package com.mitanix.feature_event

import app.analytics.AnalyticsAction
import app.analytics.AnalyticsContext
import app.analytics.AnalyticsEventName
import app.analytics.AnalyticsScreen

/** What is done on the event screens. */
sealed class EventAction(override val actionName: String) : AnalyticsAction {
    data object ItemClick : EventAction("ItemClick")
    data object ShowDetail : EventAction("ShowDetail")
    data object LoadMore : EventAction("MoreLoad")
    data object Refresh : EventAction("RefreshSwiped")
    data object LinkClick : EventAction("LinkClick")
    data object DirectionsClick : EventAction("DirectionsClick")
    data object ShareClick : EventAction("ShareClick")
    data object PhoneClick : EventAction("PhoneClick")
    data object AlternatePhoneClick : EventAction("AlternatePhoneClick")
    data object DetailView : EventAction("DetailView")
}

/** The context of an event's detail. */
data object EventContext : AnalyticsContext {
    override val context = "event"
}

/** The event the event screens' actions are logged under. */
data object EventEventName : AnalyticsEventName {
    override val eventName = "EventEvents"
}

/** The event screens. */
sealed class EventScreen(override val screenName: String) : AnalyticsScreen {
    data object EventList : EventScreen("EventList")
    data object EventDetail : EventScreen("EventDetail")
}

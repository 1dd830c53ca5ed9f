package com.mitanix.component_canteen.ui.view

import app.analytics.AnalyticsAction
import app.analytics.AnalyticsContext
import app.analytics.AnalyticsEventName
import app.analytics.AnalyticsScreen

/**
 * What the canteen's action buttons do (open a link or copy the phone number), a lunch menu
 * row opened, the canteen list's gestures, and leaving a canteen's detail.
 */
sealed class CanteenAction(override val actionName: String) : AnalyticsAction {
    data object Link : CanteenAction("Link")
    data object Phone : CanteenAction("Phone")
    data object Expand : CanteenAction("Expand")
    data object ItemClick : CanteenAction("ItemClick")
    data object LoadMore : CanteenAction("MoreLoad")
    data object Refresh : CanteenAction("RefreshSwiped")
    data object Leave : CanteenAction("Leave")
}

/**
 * The context of the canteen's events.
 */
sealed class CanteenContext(override val context: String) : AnalyticsContext {
    data object Canteen : CanteenContext("canteen")
    data object LunchMenu : CanteenContext("lunch_menu")
}

/**
 * The event the canteen's actions are logged under.
 */
sealed class CanteenEventName(override val eventName: String) : AnalyticsEventName {
    data object Default : CanteenEventName("CanteenEvents")
}

/**
 * The canteen's screens: its overview, its detail, and the lunch menu card shown elsewhere.
 */
sealed class CanteenScreen(override val screenName: String) : AnalyticsScreen {
    data object Default : CanteenScreen("Canteen")
    data object Overview : CanteenScreen("CanteenOverview")
    data object Detail : CanteenScreen("CanteenDetail")
}

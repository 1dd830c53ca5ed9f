/*
 * Action names for this feature's swipes and taps, each reported through AnalyticsAction's
 * actionName.
 */
package app.analytics.events

import app.analytics.AnalyticsAction

sealed class ZenmeFenEvent(override val actionName: String) : AnalyticsAction {

    data object RefreshSwiped : ZenmeFenEvent("RefreshSwiped")
    data object MenuTap : ZenmeFenEvent("MenuTap")
    data object NavigationTap : ZenmeFenEvent("NavigationTap")
    data object ZenmeFenFacilityReportTap : ZenmeFenEvent("ReportInitiate")
    data object ZenmeFenInvitationTap : ZenmeFenEvent("InviteInitiate")
    /**
     * Shares the string NavigationTap with NavigationTap, so both reach analytics under one name.
     */
    data object ZenmeFenNavigateToBuildingTap : ZenmeFenEvent("NavigationTap")
}

/*
 * Closed set of analytics actions, each object supplying its fixed action name through
 * AnalyticsAction.
 */
package app.analytics.event

import app.analytics.AnalyticsAction

sealed class AnalyticsEvent(override val actionName: String) : AnalyticsAction {
    data object CardTap : AnalyticsEvent("CardTap")
    /**
     * Reports the string OpenOnWeb, not its object name.
     */
    data object OpenWeb : AnalyticsEvent("OpenOnWeb")
}

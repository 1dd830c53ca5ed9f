/*
 * Start analytics actions, each object handing its fixed action name to the sealed base.
 */
package analytics.event

import app.analytics.AnalyticsAction

sealed class StartEvent(private val name: String) : AnalyticsAction {

    override val actionName: String
        get() = name

    data object LetsStart : StartEvent("LetsStart")

    data object LetsStartShortcut : StartEvent("LetsStart_Shortcut")
}

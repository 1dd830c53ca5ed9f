/*
 * Fixed action names that user-action objects report through AnalyticsAction.
 */
package app.analytics.events

import app.analytics.AnalyticsAction

sealed class ActionEvent(override val actionName: String) : AnalyticsAction {

    data object CardTap : ActionEvent("CardTap")
    data object CallTap : ActionEvent("CallTap")
    /**
     * The reported string differs from the object name: OpenOnWeb, not OpenWeb.
     */
    data object OpenWeb : ActionEvent("OpenOnWeb")
    data object OpenFacebook : ActionEvent("OpenOnFacebook")
    data object SendEmail : ActionEvent("SendEmail")
}

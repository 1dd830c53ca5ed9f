/*
 * Lists the tap actions, each sending analytics a fixed action name such as SendTap or
 * AddPhotoTap.
 */
package analytics

import app.analytics.AnalyticsAction

sealed class TapEvent(override val actionName: String) : AnalyticsAction {
    data object VerifyTap : TapEvent("VerifyTap")
    data object SendTap : TapEvent("SendTap")
    data object ReportInitiate : TapEvent("ReportInitiate")
    data object AddPhotoTap : TapEvent("AddPhotoTap")
    data object RemovePhotoTap : TapEvent("RemovePhotoTap")
    data object LoginTap : TapEvent("LoginTap")
}

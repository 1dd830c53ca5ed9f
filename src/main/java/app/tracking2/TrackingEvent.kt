package app.tracking2

import app.analytics.AnalyticsAction

/**
 * The action name, not the object name, is the exposed value. For example, OpenWeb carries "OpenOnWeb",
 * so renaming an object leaves tracked data unchanged.
 */
sealed class TrackingEvent(override val actionName: String) : AnalyticsAction {
  data object CardTap : TrackingEvent(actionName = "CardTap")
  data object RefreshSwiped : TrackingEvent(actionName = "RefreshSwiped")
  data object EmailTap : TrackingEvent(actionName = "EmailTap")
  data object CallTap : TrackingEvent(actionName = "CallTap")
  data object MoreTap : TrackingEvent(actionName = "MoreTap")
  data object OpenWeb : TrackingEvent(actionName = "OpenOnWeb")
  data object OpenFacebook : TrackingEvent(actionName = "OpenOnFacebook")
  data object OpenOnLinkedIn : TrackingEvent(actionName = "OpenOnLinkedin")
  data object MoreLoad : TrackingEvent(actionName = "MoreLoad")
  data object DetailView : TrackingEvent(actionName = "DetailView")
}

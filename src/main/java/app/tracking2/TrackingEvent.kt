package app.tracking2

import app.analytics.AnalyticsAction

/**
 * The label, not the object name, is the exposed value. For example, OpenWeb carries "OpenOnWeb",
 * so renaming an object leaves tracked data unchanged.
 */
sealed class TrackingEvent(override val label: String) : AnalyticsAction {
  data object CardTap : TrackingEvent(label = "CardTap")
  data object RefreshSwiped : TrackingEvent(label = "RefreshSwiped")
  data object EmailTap : TrackingEvent(label = "EmailTap")
  data object CallTap : TrackingEvent(label = "CallTap")
  data object MoreTap : TrackingEvent(label = "MoreTap")
  data object OpenWeb : TrackingEvent(label = "OpenOnWeb")
  data object OpenFacebook : TrackingEvent(label = "OpenOnFacebook")
  data object OpenOnLinkedIn : TrackingEvent(label = "OpenOnLinkedin")
  data object MoreLoad : TrackingEvent(label = "MoreLoad")
  data object DetailView : TrackingEvent(label = "DetailView")
}

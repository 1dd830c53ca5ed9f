package com.mitanix.feature_about

import app.analytics.AnalyticsAction
import app.analytics.AnalyticsContext
import app.analytics.AnalyticsEventName

/** What is done on the about screens. */
sealed class AboutAction(override val actionName: String) : AnalyticsAction {
    data object GuideItemClick : AboutAction("GuideItemClick")
    data object OpenFeedback : AboutAction("OpenFeedback")
    data object LoadMore : AboutAction("MoreLoad")
    data object Refresh : AboutAction("RefreshSwiped")
    data object Screen : AboutAction("DetailView")
    data object Website : AboutAction("WebsiteClick")
    data object Phone : AboutAction("PhoneClick")
    data object Directions : AboutAction("DirectionsClick")
    data object Email : AboutAction("EmailClick")
    data object Close : AboutAction("Close")
}

/** The lists of the about screens. */
sealed class AboutContext(override val context: String) : AnalyticsContext {
    data object GuideList : AboutContext("guides")
    data object Amenities : AboutContext("amenities")
}

/** The event the about screens' actions are logged under. */
data object AboutEventName : AnalyticsEventName {
    override val eventName = "AboutEvents"
}

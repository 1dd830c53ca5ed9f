/*
 * Screen names for the content block list and detail views, exposed through AnalyticsScreen's
 * screenName.
 */
package app.analytics.events

import app.analytics.AnalyticsScreen

sealed class ContentBlockEvent(override val screenName: String) : AnalyticsScreen {

    data object ContentBlockList : ContentBlockEvent("ContentBlockList")
    data object ContentBlockDetail : ContentBlockEvent("ContentBlockDetail")
}

/*
 * Supplies the analytics screen names for the poll detail and poll list screens.
 */
package app.event.model

import app.analytics.AnalyticsScreen

sealed class PollScreen(override val screenName: String) : AnalyticsScreen {
    data object Detail : PollScreen("PollDetail")
    data object List : PollScreen("PollsList")

}

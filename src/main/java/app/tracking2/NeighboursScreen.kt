/*
 * Neighbour screens for analytics, each reporting its fixed string as the screenName value.
 */
package app.tracking2

import app.analytics.AnalyticsScreen

sealed class NeighboursScreen(override val screenName: String) : AnalyticsScreen {
  data object NeighboursList : NeighboursScreen("Neighbours_NeighboursList")
  data object NeighboursDetail : NeighboursScreen("Neighbours_NeighbourDetail")
}

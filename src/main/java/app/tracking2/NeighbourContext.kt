/*
 * Analytics context values; Neighbour exposes "neighbour" through the context getter.
 */
package app.tracking2

import app.analytics.AnalyticsContext

sealed class NeighbourContext(
    private val label: String
) : AnalyticsContext {
  override val context: String get() = label
  data object Neighbour : NeighbourContext("neighbour")
}

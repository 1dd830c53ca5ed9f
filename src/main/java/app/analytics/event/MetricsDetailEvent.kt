/*
 * Sealed set with one screen, MetricsDetail, whose screen name Metrics_Detail is exposed through
 * AnalyticsScreen.
 */
package app.analytics.event

import app.analytics.AnalyticsScreen

sealed class MetricsDetailEvent(override val screenName: String) : AnalyticsScreen {
    data object MetricsDetail : MetricsDetailEvent("Metrics_Detail")
}

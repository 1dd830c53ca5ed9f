package app.analytics.event

import app.analytics.AnalyticsContext

/**
 * eventName is private and is exposed only as the context.
 */
sealed class MetricEvent(private val eventName: String) : AnalyticsContext {
    override val context: String get() = eventName

    data object Metrics : MetricEvent("metric")
}

package app.analytics.event

import app.analytics.AnalyticsContext

/**
 * eventName is private and is exposed only through getContext().
 */
sealed class MetricEvent(private val eventName: String) : AnalyticsContext {
    override fun getContext(): String = eventName

    data object Metrics : MetricEvent("metric")
}

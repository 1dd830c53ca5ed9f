/*
 * Supplies the report context, whose analytics value is the string report.
 */
package analytics

import app.analytics.AnalyticsContext

sealed class ContextualEvent(override val context: String) : AnalyticsContext {
    data object Report : ContextualEvent("report")
}

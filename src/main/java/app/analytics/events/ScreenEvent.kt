/*
 * Supplies the analytics context string dashboard through AnalyticsContext's context property.
 */
package app.analytics.events

import app.analytics.AnalyticsContext

sealed class ScreenEvent(override val context: String) : AnalyticsContext {

    data object Dashboard : ScreenEvent("dashboard")
}

/*
 * Widget contexts whose context string logActionResult stores under the "context" key.
 */
package app.analytics

sealed class WidgetContext(override val context: String) : AnalyticsContext {
    data object QuickActions : WidgetContext("QuickActions")
    data object Access : WidgetContext("Access")
    data object Parking : WidgetContext("Parking")
}

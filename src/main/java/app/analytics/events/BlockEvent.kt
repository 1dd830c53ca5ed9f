/*
 * Supplies the analytics context string contentBlock through AnalyticsContext's context property.
 */
package app.analytics.events

import app.analytics.AnalyticsContext

sealed class BlockEvent(override val context: String) : AnalyticsContext {

    data object BlockContent : BlockEvent("contentBlock")
}

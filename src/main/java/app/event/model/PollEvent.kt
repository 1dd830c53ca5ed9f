/*
 * Supplies the "poll" analytics context through a one-object sealed hierarchy.
 */
package app.event.model

import app.analytics.AnalyticsContext

sealed class PollEvent(override val context: String) : AnalyticsContext {
    data object Poll : PollEvent("poll")
}

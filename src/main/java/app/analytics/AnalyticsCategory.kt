package app.analytics

/** What an action was done on (logActionResult's context). */
sealed class AnalyticsCategory(override val context: String) : AnalyticsContext {
    data object Invitation : AnalyticsCategory("invitation")
}

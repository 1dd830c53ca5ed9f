package app.analytics

/** The guest invitation screens as analytics reports them. */
sealed class InviteScreen(override val screenName: String) : AnalyticsScreen {
    data object InviteFlowFinal : InviteScreen("InviteFlowFinal")
}

package app.analytics

/** The about screens, as analytics reports them. */
sealed class AboutScreens(override val screenName: String) : AnalyticsScreen {
    data object BuildingInfo : AboutScreens("Building_Info")
}

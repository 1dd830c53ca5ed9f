package app.analytics

/** The profile settings screens, as analytics reports them. */
sealed class ProfileScreens(override val screenName: String) : AnalyticsScreen {
    data object SpecialOfferPermission : ProfileScreens("Special_Offer_Permission")
    data object NotificationConfig : ProfileScreens("Notification_Config")
}

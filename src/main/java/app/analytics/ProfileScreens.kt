/*
 * Names the profile settings screens for analytics; the reported names join words with
 * underscores, such as My_Reservation_List, so reports must match that exact spelling.
 */
package app.analytics

/** The profile settings screens, as analytics reports them. */
sealed class ProfileScreens(override val screenName: String) : AnalyticsScreen {
    data object SpecialOfferPermission : ProfileScreens("Special_Offer_Permission")
    data object NotificationConfig : ProfileScreens("Notification_Config")
    data object Profile : ProfileScreens("Profile")
    data object MyProfile : ProfileScreens("My_Profile")
    data object EditMyProfile : ProfileScreens("Edit_My_Profile")
    data object MyReservationList : ProfileScreens("My_Reservation_List")
    data object MyInvitationList : ProfileScreens("My_Invitation_List")
}

/*
 * Names the guest invitation screens for analytics, each with its own string, and the actions
 * taken on them.
 */
package app.analytics

/** The guest invitation screens as analytics reports them. */
sealed class InviteScreen(override val screenName: String) : AnalyticsScreen {
    data object InviteFlowFinal : InviteScreen("InviteFlowFinal")
    data object Invite : InviteScreen("Invite")
    data object EditInvite : InviteScreen("EditInvite")
    data object AddGuest : InviteScreen("AddGuest")
    /**
     * The signed-out and unverified states report their own Invite_ prefixed screen classes, so
     * they count apart from the Invite screen.
     */
    data object NotLoggedIn : InviteScreen("Invite_NotLoggedIn")
    data object NotVerified : InviteScreen("Invite_NotVerified")
}

/** What the user does on the guest invitation screens. */
sealed class InviteAction(override val actionName: String) : AnalyticsAction {
    data object Create : InviteAction("Create")
    data object Edit : InviteAction("Edit")
    data object InviteFlow : InviteAction("InviteFlow")
    data object GuestFlow : InviteAction("GuestFlow")
    data object AddGuestFromList : InviteAction("AddGuestFromList")
    data object AddGuestFromSearch : InviteAction("AddGuestFromSearch")
}

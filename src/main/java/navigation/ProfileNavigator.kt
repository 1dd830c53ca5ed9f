package navigation

import app.link.NavItem

/** The moves of the profile screens, named for the graph's actions (AppNavigator implements them). */
interface ProfileNavigator {
    /** Profile (23): the company's detail. */
    fun openCompany(companyId: Long)

    /** My profile (24): sign-in, once signed out. */
    fun openDestination1201()

    /** Special-offer permission (56): the dashboard. */
    fun openDestination308()

    /** Special-offer permission (56): the dashboard, leaving sign-in (5) behind. */
    fun openDestination309()

    /** My reservations (50): the products to reserve (25). */
    fun openDestination25()

    /** My reservations (50): a reservation, to edit (28). */
    fun openReservation(reservation: NavItem)

    /** My invitations (51): an invitation (42), to edit or only to show. */
    fun openInvitationOnly(invitation: NavItem, showOnlyMode: Boolean)

    /** My invitations (51): a new invitation (42). */
    fun navigateToDestination42()

    /** My invitations (51): back to my profile, the invitation accepted. */
    fun close()
}

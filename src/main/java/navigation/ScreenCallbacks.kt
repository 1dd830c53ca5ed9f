package navigation

import androidx.navigation.fragment.FragmentNavigator

/** The moves of the guest invitation screens, named for the graph's actions (AppNavigator implements them). */
interface ScreenCallbacks {
    /** Invite a guest (42): the invitation sent (44). */
    fun openDestination1500()

    /** Invite a guest (42): add a guest (43), with the shared elements of the move. */
    fun openNavDirection(extras: FragmentNavigator.Extras?)

    /** Invite a guest (42): the dashboard. */
    fun openDestination1503()

    /** Invite a guest (42): back to the dashboard. */
    fun openDestination1504()

    /** Invitation sent (44): the dashboard. */
    fun openDestination1501()
}

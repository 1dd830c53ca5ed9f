package screen;

import androidx.navigation.fragment.FragmentNavigator;

/**
 * The moves of the guest invitation screens, named for the graph's actions (AppNavigator
 * implements them): back, a navigation direction, the dashboard and the invitation sent.
 */
public interface ScreenCallbacks {

    /** Invite a guest (42): back to the dashboard. */
    void openDestination1504();

    /** Invite a guest (42): add a guest (43), with the shared elements of the move. */
    void openNavDirection(FragmentNavigator.Extras extras);

    /** Invite a guest (42): the dashboard. */
    void openDestination1503();

    /** Invitation sent (44): the dashboard. */
    void openDestination1501();

    /** Invite a guest (42): the invitation sent (44). */
    void openDestination1500();
}

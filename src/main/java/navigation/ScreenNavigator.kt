package navigation

import app.link.NavItem

/** The moves of the poll screens, named for the graph's actions (AppNavigator implements them). */
interface ScreenNavigator {
    /** Poll list (67): a poll's detail. */
    fun openPoll(poll: NavItem)
}

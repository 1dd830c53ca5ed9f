package navigation

import app.link.NavItem

/** The moves of the event screens, named for the graph's actions (AppNavigator implements them). */
interface EventNavigator {
    /** Event lists (18): an event's detail. */
    fun openEventItem(event: NavItem)
}

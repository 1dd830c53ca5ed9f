package navigation

import app.link.CustomLink
import app.link.NavItem

/** The moves of the event screens, named for the graph's actions (AppNavigator implements them). */
interface EventNavigator {
    /** Event lists (18): an event's detail. */
    fun openEventItem(event: NavItem)

    /** Event detail (19, 20): a custom link of the event, opened as its type says. */
    fun openLink(link: CustomLink)

    /** Event detail (19, 20): a link that names only an address, on the web view (70). */
    fun handleLink(host: String)
}

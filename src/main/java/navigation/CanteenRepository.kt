package navigation

import app.link.NavItem

/** The moves of the canteen screens, named for the graph's actions (AppNavigator implements them). */
interface CanteenRepository {
    /** Canteen list (16): a canteen's detail. */
    fun openItemShare(canteen: NavItem)

    /** A canteen's web page, in the web view dialog (70). */
    fun openUrl(webUrl: String)
}

package navigation

import app.link.CustomLink
import app.link.NavItem

/** The moves of the canteen screens, named for the graph's actions (AppNavigator implements them). */
interface CanteenRepository {
    /** Canteen list (16): a canteen's detail. */
    fun openItemShare(canteen: NavItem)

    /** A canteen's web page, in the web view dialog (70). */
    fun openUrl(webUrl: String)

    /** Canteen detail (17): a custom link of the canteen, opened as its type says. */
    fun openLink(link: CustomLink)

    /** Canteen detail (17): a link that names only an address, on the web view (70). */
    fun handleLink(host: String)
}

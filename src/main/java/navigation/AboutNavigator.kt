package navigation

import app.link.CustomLink
import app.link.NavItem

/** The moves of the about screens, named for the graph's actions (AppNavigator implements them). */
interface AboutNavigator {
    /** Retailer list (55): a retailer's detail. */
    fun openPlaceDetail(place: NavItem)

    /** Guide list (38): a guide's detail. */
    fun openGuideItem(guideItem: NavItem)

    /** Amenities map (40): the amenities filter. */
    fun openDestination1405()

    /** Amenities filter (41): back to the map once the filter is saved. */
    fun openDestination1406()

    /** About the app (36): the terms, to read only. */
    fun openDestination1407WithoutActionButtons()

    /** About the app (36): the privacy policy, to read only. */
    fun openDestination1409WithoutActionButtons()

    /** Guide detail (39): a custom link of the guide, opened as its type says. */
    fun openLink(link: CustomLink)

    /** Guide detail (39): a link that names only an address, on the web view (70). */
    fun handleLink(host: String)
}

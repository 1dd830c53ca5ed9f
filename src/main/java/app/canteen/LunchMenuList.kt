/*
 * Loads the lunch menus of one canteen, mapping each response entry with LunchMenuMapper and
 * dropping entries that map to null.
 */
package app.canteen

import app.api.executeCallSilently
import canteen.CanteenApi
import app.mapper.canteen.LunchMenuMapper
import com.mitanix.component_canteen.domain.entity.LunchMenu
import app.listing.ListViewModel

class LunchMenuList(
    private val canteenId: Long,
    private val canteenApi: CanteenApi
) : ListViewModel<LunchMenu>(LunchMenuMapper) {

    private val pageSize = 5

    override fun fetchList(): List<LunchMenu>? {
        // Only set inside the callback, so if the callback does not run the method returns null
        // rather than an empty list.
        var menuList: List<LunchMenu>? = null

        executeCallSilently(canteenApi.getCanteenLunchMenu(canteenId = canteenId)) {
            menuList = it.lunch_menus.mapNotNull(this::mapItem)
        }

        return menuList
    }

}

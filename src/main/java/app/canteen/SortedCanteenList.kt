package app.canteen

import api.executeCallSilently
import canteen.CanteenApi
import app.mapper.canteen.CanteenMapper
import canteenmodel.Canteen
import app.listing.ListViewModel

class SortedCanteenList(
    private val filterEnabled: Boolean,
    private val canteenApi: CanteenApi
) : ListViewModel<Canteen>(CanteenMapper) {

    val pageSize: Int? = 10

    override fun loadItems(): List<Canteen>? {
        // Stays null unless the call succeeds; the filter below passes null through.
        var canteenList: List<Canteen>? = null
        // Sorts by name ignoring case, with a null name compared as empty so unnamed canteens come
        // first. only_lunch_menu is true when filtering, otherwise null, never false.
        executeCallSilently(
            call = canteenApi.getRandomCanteens(
                limit = pageSize,
                only_lunch_menu = if (filterEnabled) true else null
            ),
            onSuccess = {
                canteenList = it.canteens.mapNotNull(this::mapItem)
                    .sortedWith { first, second ->
                    String.CASE_INSENSITIVE_ORDER.compare(first.name.orEmpty(), second.name.orEmpty())
                }
            }
        )
        // When filtering, keep only canteens that have lunch menus or reservation products
        return if (filterEnabled) canteenList?.filter { !it.lunchMenus.isNullOrEmpty() || !it.reservationProducts.isNullOrEmpty() } else canteenList
    }
}

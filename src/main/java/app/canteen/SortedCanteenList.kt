/*
 * Fetches up to 10 canteens in the API's random order, optionally only those open now, and sorts
 * them by name ignoring case. With filterEnabled set, it keeps only canteens that have today's
 * lunch menus or permanent menus.
 */
package app.canteen

import app.api.executeCallSilently
import canteen.CanteenApi
import app.mapper.canteen.CanteenMapper
import canteen.Canteen
import app.listing.ListViewModel

class SortedCanteenList(
    private val filterEnabled: Boolean,
    private val canteenApi: CanteenApi
) : ListViewModel<Canteen>(CanteenMapper) {

    val pageSize: Int = 10

    override fun fetchList(): List<Canteen>? {
        var canteenList: List<Canteen>? = null
        executeCallSilently(
            canteenApi.getCanteenListOrderByRandom(
                limit = pageSize,
                nowOpened = if (filterEnabled) true else null
            )
        ) {
            canteenList = it.canteens.mapNotNull(this::mapItem)
                .sortedWith { first, second ->
                    String.CASE_INSENSITIVE_ORDER.compare(first.name.orEmpty(), second.name.orEmpty())
                }
        }
        // When filtering, keep only canteens that have lunch menus or reservation products
        return if (filterEnabled) canteenList?.filter { !it.today_lunch_menus.isNullOrEmpty() || !it.permanent_menus.isNullOrEmpty() } else canteenList
    }
}

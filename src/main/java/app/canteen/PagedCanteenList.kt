/*
 * Pages through the canteen list from the API, 100 items per request, mapping each entry with
 * CanteenMapper. fetchList sends no offset, while fetchNextPage uses itemCount as the offset. Both
 * pass the response's paging state to updateRefreshState and return null if the callback does not
 * run.
 */
package app.canteen

import app.api.executeCallSilently
import canteen.CanteenApi
import app.mapper.canteen.CanteenMapper
import canteen.Canteen
import app.listing.RemoteListViewModel

class PagedCanteenList(private val canteenApi: CanteenApi) :
    RemoteListViewModel<Canteen>(CanteenMapper) {

    override val pageSize: Int = 100

    override fun fetchList(): List<Canteen>? {
        var canteenList: List<Canteen>? = null
        executeCallSilently(canteenApi.getCanteenList(limit = pageSize)) {
            // Missing paging data counts as the last page, with totalItems passed as null.
            updateRefreshState(it.paging?.isLast ?: true, it.paging?.totalItems)
            canteenList = it.canteens.mapNotNull(this::mapItem)
        }
        return canteenList
    }

    override fun fetchNextPage(): List<Canteen>? {
        var canteenList: List<Canteen>? = null

        executeCallSilently(canteenApi.getCanteenList(offset = itemCount, limit = pageSize)) {
            updateRefreshState(it.paging?.isLast ?: true, it.paging?.totalItems)
            canteenList = it.canteens.mapNotNull(this::mapItem)
        }
        return canteenList
    }
}

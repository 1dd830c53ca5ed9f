package app.canteen

import api.executeCallSilently
import canteen.CanteenApi
import app.mapper.canteen.CanteenMapper
import canteenmodel.Canteen
import app.listing.RemoteListViewModel

class PagedCanteenList(private val canteenApi: CanteenApi) :
    RemoteListViewModel<Canteen>(CanteenMapper) {

    override val pageSize: Int? = 100

    override fun loadItems(): List<Canteen>? {
        var canteenList: List<Canteen>? = null
        // A response without paging counts as the last page, and its total stays null.
        executeCallSilently(
            call = canteenApi.getCanteenList(limit = pageSize),
            onSuccess = {
                updateRefreshState(
                    isLastPage = it.paging?.isLast ?: true,
                    totalCount = it.paging?.totalItems
                )
                canteenList = it.canteens.mapNotNull(this::mapItem)
            }
        )
        return canteenList
    }

    override fun loadMoreItems(): List<Canteen>? {
        // Null unless the call succeeds.
        var canteenList: List<Canteen>? = null

        // Offset is the count already loaded, so with 100 per page the second request starts at
        // offset 100.
        executeCallSilently(
            call = canteenApi.getCanteenList(offset = itemCount, limit = pageSize),
            onSuccess = {
                updateRefreshState(
                    isLastPage = it.paging?.isLast ?: true,
                    totalCount = it.paging?.totalItems
                )
                canteenList = it.canteens.mapNotNull(this::mapItem)
            }
        )
        return canteenList
    }
}

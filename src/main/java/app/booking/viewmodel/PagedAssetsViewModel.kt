/*
 * Loads booking assets and shows at most pageSize of them, reporting to the base refresh state
 * whether the response fit in one page. The date fields start as null and have no setter here, so
 * the request sends null dates.
 */
package app.booking.viewmodel

import app.api.executeCallSilently
import app.converter.Transformer
import app.data.session.BookingApi
import app.listing.RemoteListViewModel
import com.mitanix.component_booking.data.json.entity.BookingAsset

class PagedAssetsViewModel(
    private val bookingApi: BookingApi
) : RemoteListViewModel<BookingAsset>(PagedAssetConverter) {

    private var startDate: String? = null
    private var endDate: String? = null

    /**
     * Caps the list fetchList returns and sets the threshold for the refresh flag.
     */
    override val pageSize: Int = 10

    override fun fetchList(): List<BookingAsset>? {
        var ref: List<BookingAsset>? = null
        bookingApi.getAssetList(startDate, endDate).executeCallSilently {
            // With pageSize 10, a response of 25 gives the arguments false and 25, and the list
            // keeps the first 10. A response of 8 gives true and 8, and the list keeps all 8.
            updateRefreshState(it.size <= pageSize, it.size)
            ref = it.take(pageSize)
        }
        return ref
    }

    /**
     * The rest of a response larger than pageSize is not served as a next page.
     */
    override fun fetchNextPage(): List<BookingAsset> = emptyList()

    object PagedAssetConverter : Transformer<BookingAsset, BookingAsset> {

        override fun toEntity(json: BookingAsset): BookingAsset = json

        override fun toJson(entity: BookingAsset): BookingAsset = entity
    }

}

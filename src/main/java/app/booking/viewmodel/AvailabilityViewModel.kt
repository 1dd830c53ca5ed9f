/*
 * Lists booking assets for an optional date range. setDateRange stores the range and refreshes,
 * fetchList reports the result size to the base refresh state, and getAssets reuses the loaded
 * list when there is one. Assets pass through the converter unchanged.
 */
package app.booking.viewmodel

import app.api.executeCallSilently
import app.converter.Transformer
import app.data.session.BookingApi
import app.listing.RemoteListViewModel
import com.mitanix.component_booking.data.json.entity.BookingAsset

class AvailabilityViewModel(
    private val bookingApi: BookingApi
) : RemoteListViewModel<BookingAsset>(AvailabilityAssetConverter) {

    private var startDate: String? = null
    private var endDate: String? = null

    fun setDateRange(startDate: String?, endDate: String?) {
        this.startDate = startDate
        this.endDate = endDate
        // The dates are stored first, so the refresh that follows queries the new range.
        refresh()
    }

    override fun fetchList(): List<BookingAsset>? {
        var ref: List<BookingAsset>? = null
        bookingApi.getAssetList(startDate, endDate).executeCallSilently {
            // The first flag is passed as true unconditionally. It is not derived from the size,
            // as it is in the paged variant.
            updateRefreshState(true, it.size)
            ref = it
        }
        // Null when the request fails. In that case updateRefreshState is not called either.
        return ref
    }

    /**
     * Paging is not used, so there is never a next page.
     */
    override fun fetchNextPage(): List<BookingAsset> = emptyList()

    /** The assets loaded, or loads them (off the main thread) when none are yet. */
    fun getAssets(): List<BookingAsset>? = list.value ?: fetchList()

    object AvailabilityAssetConverter : Transformer<BookingAsset, BookingAsset> {

        override fun toEntity(json: BookingAsset): BookingAsset = json

        override fun toJson(entity: BookingAsset): BookingAsset = entity
    }

}

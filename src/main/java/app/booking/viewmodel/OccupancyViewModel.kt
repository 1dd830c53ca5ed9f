/*
 * Lists occupancy ranges for one instance of a booking asset over an optional date range.
 * updateQuery must run before any fetch, because it supplies the instance id that fetchList needs.
 * Everything comes back as one page, and the converter passes ranges through unchanged.
 */
package app.booking.viewmodel

import app.api.executeCallSilently
import app.converter.Transformer
import app.data.session.BookingApi
import app.listing.RemoteListViewModel
import com.mitanix.component_booking.data.json.entity.OccupancyRange

class OccupancyViewModel(
    private val bookingAssetId: String,
    private val bookingApi: BookingApi
) : RemoteListViewModel<OccupancyRange>(OccupancyRangeConverter) {

    private var instanceId: String? = null
    private var startDate: String? = null
    private var endDate: String? = null

    /**
     * The instanceId parameter cannot be null, so after the first call the field never returns to
     * null. The refresh runs with all three new values.
     */
    fun updateQuery(instanceId: String, startDate: String?, endDate: String?) {
        this.instanceId = instanceId
        this.startDate = startDate
        this.endDate = endDate
        refresh()
    }

    override fun fetchList(): List<OccupancyRange>? {
        var ref: List<OccupancyRange>? = null
        // Requires updateQuery to have run first. Otherwise instanceId!! throws a
        // NullPointerException. A failed call returns null.
        bookingApi.getOccupancyList(bookingAssetId, instanceId!!, startDate, endDate).executeCallSilently { response ->
            ref = response
        }
        return ref
    }

    /**
     * Occupancy is not paged, so the next page is always empty.
     */
    override fun fetchNextPage(): List<OccupancyRange> = emptyList()

    object OccupancyRangeConverter : Transformer<OccupancyRange, OccupancyRange> {

        override fun toEntity(json: OccupancyRange): OccupancyRange = json

        override fun toJson(entity: OccupancyRange): OccupancyRange = entity
    }

}

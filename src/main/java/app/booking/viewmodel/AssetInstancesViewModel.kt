/*
 * Lists the instances of one booking asset, filtered by tag ids and a date range held in the view
 * model. updateFilters stores the filters and triggers a refresh, and the base class then calls
 * fetchList with them. The result is a single page, and the converter passes items through
 * unchanged.
 */
package app.booking.viewmodel

import app.api.executeCallSilently
import app.converter.Transformer
import app.data.session.BookingApi
import app.listing.RemoteListViewModel
import com.mitanix.component_booking.data.json.entity.AssetInstance

class AssetInstancesViewModel(
    private val bookingAssetId: String,
    private val bookingApi: BookingApi
) : RemoteListViewModel<AssetInstance>(AssetInstanceConverter) {

    private var startDate: String? = null
    private var endDate: String? = null
    private var tagIds: String? = null

    /**
     * The fields are assigned before refresh so that the fetch it starts sends the new filters. A
     * null argument drops that filter from the next request.
     */
    fun updateFilters(tagIds: String?, startDate: String?, endDate: String?) {
        this.startDate = startDate
        this.endDate = endDate
        this.tagIds = tagIds
        refresh()
    }

    override fun fetchList(): List<AssetInstance>? {
        var ref: List<AssetInstance>? = null
        // ref keeps its null value unless the block runs, so a failed call yields null rather than
        // an empty list.
        bookingApi.getAssetInstanceList(bookingAssetId, tagIds, startDate, endDate).executeCallSilently { response ->
            ref = response
        }
        return ref
    }

    /**
     * All instances arrive in one response, so the next page is always empty.
     */
    override fun fetchNextPage(): List<AssetInstance> = emptyList()

    object AssetInstanceConverter : Transformer<AssetInstance, AssetInstance> {

        override fun toEntity(json: AssetInstance): AssetInstance = json

        override fun toJson(entity: AssetInstance): AssetInstance = entity
    }

}

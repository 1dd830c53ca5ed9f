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
    private var status: String? = null

    /**
     * All three filters are stored before refresh so the fetch uses the new set; null passes null
     * to the API, and the values remain for later refreshes.
     */
    fun updateFilters(startDate: String?, endDate: String?, status: String?) {
        this.startDate = startDate
        this.endDate = endDate
        this.status = status
        refresh()
    }

    /**
     * Returns null if the callback never runs; emptyItems supplies the empty case.
     */
    override fun fetchList(): List<AssetInstance>? {
        var ref: List<AssetInstance>? = null
        bookingApi.getAssetList(bookingAssetId, startDate, endDate, status).executeCallSilently { response ->
            ref = response
        }
        return ref
    }

    override fun emptyItems(): List<AssetInstance>  = emptyList()

    /**
     * Identity mapping: the API entity is used as-is.
     */
    object AssetInstanceConverter : Transformer<AssetInstance, AssetInstance> {

        override fun fromJson(json: AssetInstance): AssetInstance = json

        override fun toEntity(entity: AssetInstance): AssetInstance = entity
    }

}

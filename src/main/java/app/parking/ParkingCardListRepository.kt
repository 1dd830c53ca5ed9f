package app.parking

import access.api.ParkingApi
import app.access.mapping.LicensePlateMapper
import app.api.executeCallSilently
import app.listing.TypedRemoteListViewModel
import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.mitanix.component_access.domain.entity.LicensePlate

/**
 * Parking card list repository
 *
 * @param parkingApi
 * @constructor
 */
class ParkingCardListRepository(
    private val parkingApi: ParkingApi
) : TypedRemoteListViewModel<LicensePlate, LicensePlateJson>(
    LicensePlateMapper,
    LicensePlateJson::class.java
) {

    // region Standard methods --------------------------------------------------------------------

    /**
     * Cache key
     */
    private val cacheKey = "ParkingCardList"

    /**
     * Fetch parking card list
     *
     * @return List<LicensePlate>
     */
    override fun fetchList(): List<LicensePlate>? {
        // This stays null only when the call fails.
        var mainList: List<LicensePlate>? = null
        // A successful response without license_plates gives an empty list, so callers can tell
        // "no plates" apart from "request failed".
        parkingApi.getLicensePlates().executeCallSilently { response ->
            mainList = response.license_plates?.map { cardJson ->
                mapItem(cardJson)
            } ?: emptyList()
        }
        // The list is returned without being stored, because save does nothing and loadLocal
        // always returns null.
        return mainList
    }

    /**
     * Posts the plates without storing them (a null list posts the current one again)
     *
     * @param list
     */
    override fun saveList(list: List<LicensePlate>?) = this.list.postValue(list ?: this.list.value)

    /**
     * Load local
     *
     * @return List<LicensePlate>?
     */
    override fun loadStoredList(): MutableList<LicensePlate>? = null

    /**
     * The plates come in one page
     *
     * @return null
     */
    override fun fetchNextPage(): List<LicensePlate>? = null

    /**
     * Get preference key
     *
     * @return String
     */
    override fun getPreferenceKey() = cacheKey

    // endregion

}

package app.parking

import access.api.ParkingApi
import app.api.executeCallSilently
import app.listing.EncryptedListCache
import app.mapper.LocationMapper
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.domain.entity.Location

/**
 * Location repository
 *
 * @param parkingApi
 */
class LocationRepository(
    private val parkingApi: ParkingApi
) : EncryptedListCache<Location, LocationJson>(
    LocationMapper,
    LocationJson::class.java
) {

    // region Standard methods ------------------------------------------------------------------

    /**
     * Cache key
     */
    private val cacheKey = "LocationList"

    /**
     * Get preference key
     *
     * @return String
     */
    override fun getPreferenceKey() = cacheKey

    /**
     * Fetch locations from server.
     *
     * @return List<Location>
     */
    override fun fetchList(): List<Location>? {
        // This stays null unless the call succeeds, so null means nothing was fetched.
        var mainList: List<Location>? = null
        parkingApi.getLocations().executeCallSilently { locationResponse ->
            mainList = locationResponse.locations.map { location: LocationJson ->
                mapItem(location)
            }
        }
        // An empty but successful response returns an empty list, not null.
        return mainList
    }

    /**
     * Load locations from server and save them to the preferences.
     *
     * @return List<Location>
     */
    fun loadLocations(): List<Location>? {
        val listFetched = fetchList()
        // saveList receives the fetch result even when it is null.
        saveList(listFetched)
        // The timestamp gets the current time only after a successful fetch, so a failed fetch
        // leaves the previous time in place.
        if (listFetched != null) {
            getTimestamp().postValue(System.currentTimeMillis())
        }
        return listFetched
    }

    // endregion

}

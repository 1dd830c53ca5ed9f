package app.parking

import access.api.ParkingApi
import app.access.mapping.ParkingReservationMapper
import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.listing.TypedRemoteListViewModel
import app.util.secondsToMillis
import com.mitanix.component_access.data.json.entity.ParkingReservationJson
import com.mitanix.component_access.domain.entity.ParkingReservation

class ParkingReservationListRepository(
    private val parkingApi: ParkingApi,
    private val signInUserRepository: SignedInUserRepository,
    private val locationRepository: LocationRepository,
) : TypedRemoteListViewModel<ParkingReservation>(
    ParkingReservationMapper.instance,
    ParkingReservationJson::class.java,
) {
    private val listName: String = "ParkingReservationList"

    /**
     * 2 * 60 seconds gives a validity period of 120000 ms.
     */
    private val cacheTimeMillis: Long = secondsToMillis(2 * 60)

    init {
        locationRepository.refresh()
    }

    override fun load(): List<ParkingReservation>? {
        var parkingReservationList: List<ParkingReservation>? = null

        // userName is passed as the user uuid. With no signed-in user no request is made and null
        // is returned.
        signInUserRepository.userName?.let { userUuid ->
            executeCallSilently(parkingApi.getUserParkingReservations(userUuid)) { parkingReservationJsonListResponse ->

                var locationList = locationRepository.list.f()
                // The cached location list is reused. A synchronous load happens only when it is
                // null or empty.
                if (locationList.isNullOrEmpty()) {
                    locationList = locationRepository.loadLocations()
                }

                parkingReservationList =
                    parkingReservationJsonListResponse.map {
                        mapItem(it) as ParkingReservation
                    }.filter {
                        // Reservations without an interval are kept, and only those with an
                        // invalid interval are dropped.
                        it.interval.let { interval -> interval == null || interval.isValid() }
                    }
                        .also { parkingReservations ->
                            parkingReservations.forEach { parkingReservation ->
                                parkingReservation.spot.location = locationList?.let {
                                    // Every top-level location must have non-null locations, or !!
                                    // throws. The spot gets the nested location whose uuid
                                    // matches, or null if there is none.
                                    it.flatMap { location ->
                                        location.locations!!
                                    }.firstOrNull { location ->
                                        location.uuid == parkingReservation.spot.locationUuid
                                    }
                                }
                            }
                        }.sortedWith(
                            Comparator { p0, p1 ->
                                compareValues(p0.startTime, p1.startTime)
                            },
                        )
            }
        }

        // This runs even when no user exists or the callback never ran. The size is then null.
        updateRefreshState(true, parkingReservationList?.size)
        return parkingReservationList
    }

    override fun storeList(entityList: MutableList<ParkingReservation>) {
        // Nothing is stored locally.
    }

    override fun getLocalEntities(): List<ParkingReservation>? = null

    override fun saveList(list: List<ParkingReservation>?) {
        super.saveList(list)
        // The current items are changed in place. enabled ends up true only when null was saved,
        // so saving any list disables the held items.
        this.list.n(
            this.list.f()
                ?.apply {
                    forEach { parkingReservation ->
                        parkingReservation.enabled = list == null
                    }
                },
        )
    }

    /**
     * This filters and sorts like load, with nulls first by startTime. Locations are not resolved
     * again here.
     */
    override fun loadStoredList(): List<ParkingReservation>? {
        var parkingReservationList: List<ParkingReservation>? = null

        super.loadStoredList()?.let { parkingReservations ->
            parkingReservationList =
                parkingReservations.filter { it.interval.let { interval -> interval == null || interval.isValid() } }.sortedWith(
                    Comparator { p0, p1 ->
                        compareValues(p0.startTime, p1.startTime)
                    },
                )
        }

        updateRefreshState(true, parkingReservationList?.size)
        return parkingReservationList
    }

    override fun getPreferenceKey(): String = listName

    override fun getValidityPeriod(): Long = cacheTimeMillis

    companion object {
        @JvmField
        val CACHE_SIZE = SignedInUserRepository.CACHE_SIZE
    }
}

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
) : TypedRemoteListViewModel<ParkingReservation, ParkingReservationJson>(
    ParkingReservationMapper,
    ParkingReservationJson::class.java,
) {
    private val listName: String = "ParkingReservationList"

    /**
     * 2 * 60 seconds gives a validity period of 120000 ms.
     */
    private val cacheTimeMillis: Long = (2 * 60).secondsToMillis()

    init {
        locationRepository.refresh()
    }

    override fun fetchList(): List<ParkingReservation>? {
        var parkingReservationList: List<ParkingReservation>? = null

        // userName is passed as the user uuid. With no signed-in user no request is made and null
        // is returned.
        signInUserRepository.getUserName()?.let { userUuid ->
            executeCallSilently(parkingApi.getUserParkingReservations(userUuid)) { parkingReservationJsonListResponse ->

                var locationList = locationRepository.list.value
                // The cached location list is reused. A synchronous load happens only when it is
                // null or empty.
                if (locationList.isNullOrEmpty()) {
                    locationList = locationRepository.loadLocations()
                }

                parkingReservationList =
                    parkingReservationJsonListResponse.map {
                        mapItem(it)
                    }.filter {
                        // Reservations without an end are kept, and only those that end before
                        // they start are dropped.
                        it.endTime.let { end -> end == null || !end.isBefore(it.startTime) }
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
                            Comparator { first, second ->
                                compareValues(first.startTime, second.startTime)
                            },
                        )
            }
        }

        // This runs even when no user exists or the callback never ran. The size is then null.
        updateRefreshState(true, parkingReservationList?.size)
        return parkingReservationList
    }

    override fun saveList(list: List<ParkingReservation>?) {
        // The current items are changed in place. enabled ends up true only when null was saved,
        // so saving any list disables the held items. They are marked before the save posts: a
        // second post of the held list would replace the saved one (posts are merged).
        this.list.value?.forEach { parkingReservation ->
            parkingReservation.enabled = list == null
        }
        super.saveList(list)
    }

    /**
     * This filters and sorts like load, with nulls first by startTime. Locations are not resolved
     * again here.
     */
    override fun loadStoredList(): MutableList<ParkingReservation>? {
        var parkingReservationList: List<ParkingReservation>? = null

        super.loadStoredList()?.let { parkingReservations ->
            parkingReservationList =
                parkingReservations.filter { it.endTime.let { end -> end == null || !end.isBefore(it.startTime) } }.sortedWith(
                    Comparator { first, second ->
                        compareValues(first.startTime, second.startTime)
                    },
                )
        }

        // No refresh state here: the base class loads the stored list while it is still being
        // built, before the refresh state exists.
        return parkingReservationList?.toMutableList()
    }

    /** The user's reservations come in one page. */
    override fun fetchNextPage(): List<ParkingReservation>? = null

    override fun getPreferenceKey(): String = listName

    override fun getValidityPeriod(): Long = cacheTimeMillis
}

package app.parking

import access.api.ParkingApi
import app.access.mapping.ParkingSpotsMapper
import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.listing.ItemViewModel
import com.mitanix.component_access.domain.entity.ParkingSpotCounts

/**
 * Parking spots repository
 *
 * @property parkingApi
 * @property signedInUserRepository
 * @constructor
 */
class ParkingSpotsRepository(
    private val parkingApi: ParkingApi,
    private val signedInUserRepository: SignedInUserRepository
) : ItemViewModel<ParkingSpotCounts>(ParkingSpotsMapper) {

    // region Standard methods ------------------------------------------------------------------

    /**
     * Fetch from remote source
     *
     * @return ParkingSpotCounts?
     */
    override fun fetchValue(): ParkingSpotCounts? {
        // This is null when there is no company uuid or the call fails.
        var parkingSpotCounts: ParkingSpotCounts? = null
        signedInUserRepository.valueState.value?.company?.uuid?.also { companyId: String ->
            parkingApi.getParkingSpots(companyId).executeCallSilently { parkingSpotsResponse ->
                // The answer is the company's own (its id is in the path): its spots_count.
                parkingSpotCounts = mapValue(parkingSpotsResponse.spots_count)
            }
        }
        return parkingSpotCounts
    }

    // endregion
}

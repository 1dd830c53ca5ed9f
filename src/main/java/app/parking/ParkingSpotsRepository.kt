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
    override fun fetch(): ParkingSpotCounts? {
        // This is null when there is no company uuid, the call fails, no company matches, or
        // spots_count is absent.
        var parkingSpotCounts: ParkingSpotCounts? = null
        signedInUserRepository.getUserLiveData().f()?.company?.uuid?.also { companyId: String ->
            parkingApi.getParkingSpots(companyId).executeCallSilently { parkingSpotsResponse ->
                parkingSpotsResponse.companies.firstOrNull {
                    // The company is matched by uuid, so other companies in the response are
                    // ignored.
                    it.uuid == companyId
                }?.apply {
                    spots_count?.also {
                        // The value is mapped only when spots_count is present.
                        parkingSpotCounts = mapValue(it)
                    }
                }
            }
        }
        return parkingSpotCounts
    }

    // endregion
}

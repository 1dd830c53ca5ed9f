/*
 * Fetches the number of bookable parking spots for the signed-in user's company and serves it as
 * the single Int value held by ItemViewModel.
 */
package app.parking

import access.api.ParkingApi
import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.converter.Transformer
import app.listing.ItemViewModel

/**
 * Bookable spots repository
 *
 * @param parkingApi
 * @param signedInUserRepository
 * @constructor
 */
class BookableSpotsRepository(
    private val parkingApi: ParkingApi,
    private val signedInUserRepository: SignedInUserRepository
) : ItemViewModel<Int>(UnsupportedIntMapper) {

    // region Standard methods --------------------------------------------------------------------

    /**
     * Fetch
     *
     * @return Int
     */
    override fun fetchValue(): Int? {
        // This stays null when the user has no company uuid, when the call fails, or when the
        // response lists no company or no bookable count.
        var bookableSpots: Int? = null
        signedInUserRepository.valueState.value?.company?.uuid?.also { companyUuid: String ->
            parkingApi.getCompanyParkingSpots(companyUuid).executeCallSilently { parkingSpotsResponse ->
                bookableSpots = parkingSpotsResponse.companies.firstOrNull()?.spotsAllowed?.bookable
            }
        }
        return bookableSpots
    }

    private object UnsupportedIntMapper: Transformer<Int, Int> {
        override fun toEntity(json: Int): Int { TODO() }
        override fun toJson(entity: Int): Int { TODO() }
    }

    // endregion
}

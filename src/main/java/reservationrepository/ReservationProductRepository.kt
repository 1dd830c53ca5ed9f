/*
 * Loads one product by id through the API and maps the response's product with the mapper.
 * fetchValue returns only what the success lambda stored, so the result is null when the lambda
 * never ran or the mapping gave null.
 */
package reservationrepository

import app.api.executeCallSilently
import app.domain.repo.ReservationApi
import app.listing.ItemViewModel
import app.mapper.reservation.ReservationProductMapper
import reservation.ReservationProduct

/** One reservation product's detail, loaded from the API on each refresh. */
class ReservationProductRepository(
    private val productId: Long,
    private val reservationApi: ReservationApi
) : ItemViewModel<ReservationProduct>(ReservationProductMapper) {

    override fun fetchValue(): ReservationProduct? {
        var product: ReservationProduct? = null
        executeCallSilently(reservationApi.getReservationProduct(productId)) {
            product = mapValue(it.reservations_product)
        }
        return product
    }
}

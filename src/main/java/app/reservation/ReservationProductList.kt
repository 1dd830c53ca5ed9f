/*
 * Pages through reservation products, 5 per request unless a subclass overrides pageSize, mapping
 * each entry with ReservationProductMapper. The available value, null here and open to override,
 * is sent as the dashboard parameter. fetchList sends no offset and fetchNextPage uses itemCount,
 * both updating paging state from the response.
 */
package app.reservation

import app.api.executeCallSilently
import app.listing.RemoteListViewModel
import reservation.ReservationProduct
import app.domain.repo.ReservationApi
import app.mapper.reservation.ReservationProductMapper

open class ReservationProductList(
    private val reservationApi: ReservationApi
) : RemoteListViewModel<ReservationProduct>(ReservationProductMapper) {

    open val available: Boolean? = null
    override val pageSize: Int? = 5

    override fun fetchList(): List<ReservationProduct>? {
        // Stays null if the callback does not run, whereas PagedReservationList.fetchList starts
        // from an empty list.
        var productList: List<ReservationProduct>? = null

        // The first page sends no offset; fetchNextPage passes the same available value, so later
        // pages match the first.
        executeCallSilently(reservationApi.getReservationProductList(
                limit = pageSize,
                dashboard = available
            )) {
            updateRefreshState(it.paging.isLast, it.paging.totalItems)
            productList = it.reservations_products.mapNotNull(this::mapItem)
        }
        return productList
    }

    override fun fetchNextPage(): List<ReservationProduct>? {
        var productList: List<ReservationProduct>? = null

        executeCallSilently(reservationApi.getReservationProductList(
                offset = itemCount,
                limit = pageSize,
                dashboard = available
            )) {
            updateRefreshState(it.paging.isLast, it.paging.totalItems)
            productList = it.reservations_products.mapNotNull(this::mapItem)
        }

        return productList
    }
}

package app.reservation

import api.executeCallSilently
import app.listing.RemoteListViewModel
import reservation.ReservationProduct
import app.domain.repo.ReservationApi
import app.mapper.reservation.ReservationProductMapper

open class ReservationProductList(
    private val reservationApi: ReservationApi
) : RemoteListViewModel<ReservationProduct>(ReservationProductMapper) {

    /**
     * Open so subclasses can restrict to available products; null sends no availability value.
     */
    open val available: Boolean? = null
    override val pageSize: Int? = 5

    override fun loadItems(): List<ReservationProduct>? {
        var productList: List<ReservationProduct>? = null

        // The first page sends no offset; loadMoreItems passes the same available value, so later
        // pages match the first.
        executeCallSilently(
            call = reservationApi.getReservationProductList(
                limit = pageSize,
                available = available
            ),
            onSuccess = {
                updateRefreshState(it.paging.isLast, totalCount = it.paging.totalItems)
                productList = it.reservations_products.mapNotNull(this::mapItem)
            })
        return productList
    }

    override fun loadMoreItems(): List<ReservationProduct>? {
        var productList: List<ReservationProduct>? = null

        // Offset is the count already loaded, e.g. 5 after a first page of 5.
        executeCallSilently(
            call = reservationApi.getReservationProductList(
                offset = itemCount,
                limit = pageSize,
                available = available
            ),
            onSuccess = {
                updateRefreshState(it.paging.isLast, totalCount = it.paging.totalItems)
                productList = it.reservations_products.mapNotNull(this::mapItem)
            })

        return productList
    }
}

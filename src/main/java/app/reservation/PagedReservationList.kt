package app.reservation

import api.executeCallSilently
import app.listing.RemoteListViewModel
import reservation.Reservation
import app.domain.repo.ReservationApi
import app.mapper.reservation.ReservationMapper
import util.secondsToMillis

class PagedReservationList(private val reservationApi: ReservationApi) :
    RemoteListViewModel<Reservation>(ReservationMapper) {

    /**
     * Replaces the entry with the same id in place and keeps the order; other entries stay, and a
     * null list stays null.
     */
    fun updateReservation (reservation: Reservation) {
        val collection = list.value?.map {
            if (it.id == reservation.id) {
                reservation
            } else  {
                it
            }
        }
        list.value = collection
    }

    override val pageSize = 10

    /**
     * Cached results expire after 5 seconds.
     */
    override val cacheTimeout: Long = 5.secondsToMillis

    override fun loadItems(): List<Reservation>? {
        // Starts empty, unlike loadMoreItems, so a failed first load yields an empty list rather
        // than null.
        var reservationList: List<Reservation>? = emptyList()
        executeCallSilently(call = reservationApi.getMyReservationList(0, pageSize),
            onSuccess = {
                updateRefreshState(it.paging.isLast, totalCount = it.paging.totalItems)
                reservationList = it.reservations?.mapNotNull(this::mapItem) ?: emptyList()
            })
        return reservationList
    }

    override fun loadMoreItems(): List<Reservation>? {
        var reservationList: List<Reservation>? = null

        // Offset is the number already loaded, so the third page of 10 starts at 20.
        executeCallSilently(call = reservationApi.getMyReservationList(itemCount, pageSize),
            onSuccess = {
                updateRefreshState(it.paging.isLast, totalCount = it.paging.totalItems)
                reservationList = it.reservations?.mapNotNull(this::mapItem)
            })

        return reservationList
    }
}

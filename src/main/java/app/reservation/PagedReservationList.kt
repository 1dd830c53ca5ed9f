/*
 * Pages through the current user's reservations, 10 per request, with getCacheTimeout returning 5
 * seconds in milliseconds. fetchList requests offset 0 and fetchNextPage offset itemCount, both
 * feeding paging state to updateRefreshState. updateReservation lets an edited reservation replace
 * its copy in the held list.
 */
package app.reservation

import app.api.executeCallSilently
import app.listing.RemoteListViewModel
import reservation.Reservation
import app.domain.repo.ReservationApi
import app.mapper.reservation.ReservationMapper
import app.util.secondsToMillis

class PagedReservationList(private val reservationApi: ReservationApi) :
    RemoteListViewModel<Reservation>(ReservationMapper) {

    /**
     * Matches by id, and every entry with that id is replaced while other entries keep their
     * place. If no id matches, the list is reassigned unchanged; if list.value is null, it stays
     * null.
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

    override fun getCacheTimeout(): Long = 5.secondsToMillis()

    override fun fetchList(): List<Reservation>? {
        // Starts empty, unlike fetchNextPage, so a failed first load yields an empty list rather
        // than null.
        var reservationList: List<Reservation>? = emptyList()
        executeCallSilently(reservationApi.getMyReservationList(0, pageSize)) {
            updateRefreshState(it.paging.isLast, it.paging.totalItems)
            reservationList = it.reservations?.mapNotNull(this::mapItem) ?: emptyList()
        }
        return reservationList
    }

    override fun fetchNextPage(): List<Reservation>? {
        var reservationList: List<Reservation>? = null

        executeCallSilently(reservationApi.getMyReservationList(itemCount, pageSize)) {
            updateRefreshState(it.paging.isLast, it.paging.totalItems)
            // Unlike fetchList, a missing reservations field yields null here, not an empty list.
            reservationList = it.reservations?.mapNotNull(this::mapItem)
        }

        return reservationList
    }
}

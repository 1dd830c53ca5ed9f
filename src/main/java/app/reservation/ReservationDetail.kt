/*
 * Holds one reservation, looked up once at construction by id in the list PagedReservationList
 * already holds. fetchValue makes no request and returns that same snapshot, or null if the id was
 * absent.
 */
package app.reservation

import app.listing.ItemViewModel
import reservation.Reservation
import app.mapper.reservation.ReservationMapper

class ReservationDetail(
    val reservationId: Long,
    reservationListRepository: PagedReservationList
) :
    ItemViewModel<Reservation>(ReservationMapper) {

    private val reservation = reservationListRepository.list.value?.firstOrNull {
        it.id == reservationId
    }

    override fun getValue(): Reservation? = reservation

    override fun fetchValue(): Reservation? {
        return getValue()
    }
}

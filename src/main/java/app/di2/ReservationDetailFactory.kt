package app.di2

import app.reservation.PagedReservationList
import app.reservation.ReservationDetail
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `factory` definition taking the reservation id as parameter.
object ReservationDetailFactory {
    fun create(scope: Scope, params: ParametersHolder): ReservationDetail {
        // Callers must pass exactly one Long. An Int or a missing value fails resolution, and each
        // call builds a new detail over the shared list.
        val (reservationId: Long) = params
        return ReservationDetail(
            reservationId = reservationId,
            reservationListRepository = scope.get<PagedReservationList>(),
        )
    }
}

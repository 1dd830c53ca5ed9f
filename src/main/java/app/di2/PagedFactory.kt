/*
 * Builds a ReservationListViewModel from two positional parameters, a Long id and then a Boolean
 * flag, and four collaborators fetched from the Koin scope with explicit type arguments.
 */
package app.di2

import app.domain.repo.ReservationApi
import app.reservation.PagedReservationList
import app.reservation.PagedReservationListWithLimit
import app.reservation.ReservationProductList
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reservations.ReservationListViewModel

internal object PagedFactory : Factory<ReservationListViewModel>() {
    override fun create(scope: Scope, params: ParametersHolder): ReservationListViewModel {
        val reservationId = params.component1<Long>()
        // The Boolean must be the second parameter, because ParametersHolder reads values by
        // position and not by type.
        val showFiltered = params.component2<Boolean>()
        val reservationApi = scope.get<ReservationApi>()
        val reservationProductList = scope.get<ReservationProductList>()
        val pagedReservationListWithLimit =
            scope.get<PagedReservationListWithLimit>()
        val pagedReservationList = scope.get<PagedReservationList>()

        // Arguments are passed by position, so they must follow the constructor's parameter order:
        // the id, the flag, and then the four collaborators resolved from the scope.
        return ReservationListViewModel(
            reservationId,
            showFiltered,
            reservationApi,
            reservationProductList,
            pagedReservationListWithLimit,
            pagedReservationList
        )
    }
}

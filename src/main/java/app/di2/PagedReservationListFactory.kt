/*
 * Creates the PagedReservationList singleton, whose only dependency is the ReservationApi resolved
 * from the scope. The params argument is ignored.
 */
package app.di2

import app.domain.repo.ReservationApi
import app.reservation.PagedReservationList
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object PagedReservationListFactory {
    fun create(scope: Scope, params: ParametersHolder): PagedReservationList {
        return PagedReservationList(
            reservationApi = scope.get<ReservationApi>()
        )
    }
}

/*
 * Builds a ReservationRepository for the Long reservation id passed as the first parameter, plus
 * one dependency resolved from the scope.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reservations.ReservationRepository

internal object LongIdFactory : Factory<ReservationRepository>() {
    override fun create(scope: Scope, params: ParametersHolder): ReservationRepository {
        val reservationId = params.component1<Long>()
        return ReservationRepository(reservationId, scope.get())
    }
}

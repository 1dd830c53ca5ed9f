/*
 * Returns a new ReservationStore built with no arguments on each call, using neither the scope nor
 * the parameters.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import reservations.ReservationStore

internal object EmptyCollectionFactory : Factory<ReservationStore>() {
    override fun create(scope: Scope, params: ParametersHolder): ReservationStore {
        return ReservationStore()
    }
}

/*
 * Builds a ParkingSpotsRepository whose two constructor dependencies both come from the Koin
 * scope; parameters are ignored.
 */
package app.di2

import app.parking.ParkingSpotsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ParkingSpotsRepositoryFactory : Factory<ParkingSpotsRepository>() {
    override fun create(scope: Scope, params: ParametersHolder): ParkingSpotsRepository {
        return ParkingSpotsRepository(scope.get(), scope.get())
    }
}

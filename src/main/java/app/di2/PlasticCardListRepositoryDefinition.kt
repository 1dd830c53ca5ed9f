package app.di2

import app.parking.PlasticCardListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [PlasticCardListRepository] from two scope dependencies.
 */
internal object PlasticCardListRepositoryDefinition {
    /**
     * Both lookups are resolved by constructor parameter types; a missing binding for either fails
     * creation at this point.
     */
    fun create(scope: Scope, it: ParametersHolder): PlasticCardListRepository =
        PlasticCardListRepository(scope.get(), scope.get())
}

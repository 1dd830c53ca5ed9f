package app.di2

import app.transport.repository.PublicTransportRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [PublicTransportRepository] from two scope dependencies.
 */
internal object PublicTransportRepositoryDefinition {
    /**
     * Both lookups are resolved by the constructor parameter types; a missing binding for either
     * fails creation.
     */
    fun create(scope: Scope, it: ParametersHolder): PublicTransportRepository =
        PublicTransportRepository(scope.get(), scope.get())
}

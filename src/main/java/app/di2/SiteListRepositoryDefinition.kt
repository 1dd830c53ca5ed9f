package app.di2

import app.account.SiteListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [SiteListRepository] from two scope dependencies.
 */
internal object SiteListRepositoryDefinition {
    /**
     * Both lookups are resolved by constructor parameter type; a missing binding for either fails
     * creation.
     */
    fun create(scope: Scope, it: ParametersHolder): SiteListRepository =
        SiteListRepository(scope.get(), scope.get())
}

package app.di2

import app.account.AppStateRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [AppStateRepository] without dependencies.
 */
internal object AppStateRepositoryDefinition {
    /**
     * With no scope lookups, creation cannot fail on a missing binding.
     */
    fun create(scope: Scope, it: ParametersHolder): AppStateRepository =
        AppStateRepository()
}

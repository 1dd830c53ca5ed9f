package app.di2

import app.account.SignedInUserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [SignedInUserRepository] from one scope dependency.
 */
internal object SignedInUserRepositoryDefinition {
    /**
     * The dependency is resolved by the constructor's parameter type; a missing binding fails
     * creation.
     */
    fun create(scope: Scope, it: ParametersHolder): SignedInUserRepository =
        SignedInUserRepository(scope.get())
}

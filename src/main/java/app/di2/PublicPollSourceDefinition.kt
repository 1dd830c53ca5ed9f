package app.di2

import app.poll.source.PublicPollSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [PublicPollSource] from one scope dependency.
 */
internal object PublicPollSourceDefinition {
    /**
     * The dependency is resolved by the constructor's parameter type; a missing binding fails
     * creation.
     */
    fun create(scope: Scope, it: ParametersHolder): PublicPollSource =
        PublicPollSource(scope.get())
}

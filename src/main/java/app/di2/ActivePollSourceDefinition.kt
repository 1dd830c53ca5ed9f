package app.di2

import app.poll.source.ActivePollSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [ActivePollSource] from one scope dependency.
 */
internal object ActivePollSourceDefinition {
    /**
     * The single dependency is resolved by the constructor's parameter type, so a missing binding
     * fails creation.
     */
    fun create(scope: Scope, it: ParametersHolder): ActivePollSource =
        ActivePollSource(scope.get())
}

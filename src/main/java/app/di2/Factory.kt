package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** The body of a Koin definition: builds the instance from the scope and the parameters given. */
internal abstract class Factory<T> {
    abstract fun create(scope: Scope, params: ParametersHolder): T
}

package app.di2

import app.booking.viewmodel.AuthorizedBookingLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [AuthorizedBookingLoader] from four scope dependencies.
 */
internal object AuthorizedBookingLoaderDefinition {
    /**
     * Each of the four lookups is resolved by the constructor parameter type at its position; a
     * missing binding fails creation.
     */
    fun create(scope: Scope, it: ParametersHolder): AuthorizedBookingLoader =
        AuthorizedBookingLoader(scope.get(), scope.get(), scope.get(), scope.get())
}

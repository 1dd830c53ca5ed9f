package app.di2

import app.booking.viewmodel.SitesBookingLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [SitesBookingLoader] from four scope dependencies.
 */
internal object SitesBookingLoaderDefinition {
    /**
     * Each scope.get() resolves the type the constructor expects at that position; a missing
     * binding for any of the four fails creation.
     */
    fun create(scope: Scope, it: ParametersHolder): SitesBookingLoader =
        SitesBookingLoader(scope.get(), scope.get(), scope.get(), scope.get())
}

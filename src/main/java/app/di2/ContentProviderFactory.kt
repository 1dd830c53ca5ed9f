package app.di2

import access.api.AccessUserApi
import app.parking.SiteSettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object ContentProviderFactory {
    /**
     * Ignores params. AccessUserApi is looked up star-projected, so the binding matches whatever
     * its type argument is.
     */
    fun create(scope: Scope, params: ParametersHolder): SiteSettingsRepository {
        return SiteSettingsRepository(
            accessUserApi = scope.get<AccessUserApi<*>>()
        )
    }
}

/*
 * Provides the SiteSettingsRepository singleton, built on the AccessUserApi binding resolved from
 * the scope.
 */
package app.di2

import access.api.AccessUserApi
import app.parking.SiteSettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object SiteSettingsRepositoryFactory {
    /**
     * Ignores params.
     */
    fun create(scope: Scope, params: ParametersHolder): SiteSettingsRepository {
        // Creation throws if no AccessUserApi definition is registered.
        return SiteSettingsRepository(
            accessApi = scope.get<AccessUserApi>()
        )
    }
}

/*
 * Builds a DestinationSettingsRepository whose single constructor dependency comes from the Koin
 * scope; no parameters are used.
 */
package app.di2

import destination.DestinationSettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DestinationSettingsRepositoryFactory : Factory<DestinationSettingsRepository>() {
    override fun create(scope: Scope, params: ParametersHolder): DestinationSettingsRepository {
        return DestinationSettingsRepository(scope.get())
    }
}

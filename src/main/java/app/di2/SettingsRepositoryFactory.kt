/*
 * Creates the SettingsRepository singleton, passing the scope's ForumLocalStore binding in as its
 * settingsApi. The params argument is unused.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository
import app.settings.api.ForumLocalStore

// Body of a Koin `single` definition.
object SettingsRepositoryFactory {
    fun create(scope: Scope, params: ParametersHolder): SettingsRepository {
        return SettingsRepository(
            settingsApi = scope.get<ForumLocalStore>()
        )
    }
}

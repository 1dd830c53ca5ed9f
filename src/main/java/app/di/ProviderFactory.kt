package app.di

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.data.config.AccessConfig
import app.data.provider.RefreshSessionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
internal object ProviderFactory {
    /**
     * Builds a RefreshSessionUseCase; AccessConfig is resolved twice, with identical arguments,
     * for the first and fourth parameters.
     */
    fun create(scope: Scope, params: ParametersHolder): RefreshSessionUseCase =
        RefreshSessionUseCase(
            scope.get(AccessConfig::class, null, null),
            scope.get(SignedInUserRepository::class, null, null),
            scope.get(AppStateRepository::class, null, null),
            scope.get(AccessConfig::class, null, null),
        )
}

package app.di

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.data.config.AccessConfig
import app.data.provider.RefreshSessionUseCase
import app.di.params.ParametersHolder
import app.di.scope.Scope

internal object ProviderFactory {
    /**
     * Builds a RefreshSessionUseCase; AccessConfig is resolved twice, with identical arguments,
     * for the first and fourth parameters.
     */
    fun create(scope: Scope, params: ParametersHolder): RefreshSessionUseCase =
        RefreshSessionUseCase(
            scope.resolve(AccessConfig::class, null, null) as AccessConfig,
            scope.resolve(SignedInUserRepository::class, null, null) as SignedInUserRepository,
            scope.resolve(AppStateRepository::class, null, null) as AppStateRepository,
            scope.resolve(AccessConfig::class, null, null) as AccessConfig,
        )
}

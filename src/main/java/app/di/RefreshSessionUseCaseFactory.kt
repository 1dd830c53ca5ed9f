package app.di

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.api.BaseAuthApi
import app.data.provider.RefreshSessionUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
internal object RefreshSessionUseCaseFactory {
    /**
     * Builds a RefreshSessionUseCase; BaseAuthApi is resolved twice, with identical arguments,
     * for the first and fourth parameters.
     */
    fun create(scope: Scope, params: ParametersHolder): RefreshSessionUseCase =
        RefreshSessionUseCase(
            scope.get(BaseAuthApi::class, null, null),
            scope.get(SignedInUserRepository::class, null, null),
            scope.get(AppStateRepository::class, null, null),
            scope.get(BaseAuthApi::class, null, null),
        )
}

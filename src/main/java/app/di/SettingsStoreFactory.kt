package app.di

import access.api.AccessUserApi
import access.checkin.PinUpdater
import app.account.SignedInUserRepository
import app.di.params.ParametersHolder
import app.di.scope.Scope

internal object SettingsStoreFactory {
    /**
     * Builds a PinUpdater from AccessUserApi and SignedInUserRepository, passed in constructor
     * order.
     */
    fun create(scope: Scope, params: ParametersHolder): PinUpdater =
        PinUpdater(
            scope.resolve(AccessUserApi::class, null, null) as AccessUserApi,
            scope.resolve(SignedInUserRepository::class, null, null) as SignedInUserRepository,
        )
}

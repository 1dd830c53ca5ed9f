/*
 * Creates a PinUpdater from the AccessUserApi and SignedInUserRepository resolved in the Koin
 * scope, passed to the constructor in that order.
 */
package app.di

import access.api.AccessUserApi
import access.checkin.PinUpdater
import app.account.SignedInUserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
internal object PinUpdaterFactory {
    fun create(scope: Scope, params: ParametersHolder): PinUpdater =
        PinUpdater(
            scope.get(AccessUserApi::class, null, null),
            scope.get(SignedInUserRepository::class, null, null),
        )
}

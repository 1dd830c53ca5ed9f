/*
 * Creates an EnableNotificationUseCase whose only dependency is the ProfileApi resolved from the
 * Koin scope by type, with no qualifier or parameters.
 */
package app.di

import app.api2.ProfileApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.net.api.EnableNotificationUseCase

internal object EnableNotificationUseCaseFactory {
    fun create(scope: Scope, params: ParametersHolder): EnableNotificationUseCase =
        EnableNotificationUseCase(
            scope.get(ProfileApi::class, null, null),
        )
}

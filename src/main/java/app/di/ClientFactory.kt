package app.di

import app.api2.ProfileApi
import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.net.api.EnableNotificationUseCase

internal object ClientFactory {
    /**
     * Builds an EnableNotificationUseCase whose only dependency is the ProfileApi from scope.
     */
    fun create(scope: Scope, params: ParametersHolder): EnableNotificationUseCase =
        EnableNotificationUseCase(
            scope.resolve(ProfileApi::class, null, null) as ProfileApi,
        )
}

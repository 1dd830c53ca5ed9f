/*
 * Creates a NotificationConfigRepository from the scope's ProfileApi and SignedInUserRepository.
 */
package app.di2

import app.account.SignedInUserRepository
import org.koin.core.parameter.ParametersHolder
import notification.NotificationConfigRepository
import org.koin.core.scope.Scope
import app.api2.ProfileApi

object NotificationConfigRepositoryFactory {
    /**
     * Both dependencies come from the scope and the parameters holder stays unused, so callers
     * pass no values.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = NotificationConfigRepository(
        api = scope.get<ProfileApi>(),
        userRepository = scope.get<SignedInUserRepository>(),
    )
}

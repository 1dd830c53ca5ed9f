/*
 * Creates the AvailableElevatorRoleRepository singleton from the ProfileApi and
 * SignedInUserRepository bindings in the scope.
 */
package app.di2

import app.account.SignedInUserRepository
import app.api2.ProfileApi
import elevator.AvailableElevatorRoleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object AvailableElevatorRoleRepositoryFactory {
    fun create(scope: Scope, params: ParametersHolder): AvailableElevatorRoleRepository {
        // The signed-in user repository is passed as the cache argument, and params is not read.
        return AvailableElevatorRoleRepository(
            profileApi = scope.get<ProfileApi>(),
            cache = scope.get<SignedInUserRepository>(),
        )
    }
}

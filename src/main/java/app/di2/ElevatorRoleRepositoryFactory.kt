/*
 * Builds the ElevatorRoleRepository singleton from the ProfileApi and SignedInUserRepository
 * resolved in the scope, and ignores params.
 */
package app.di2

import app.account.SignedInUserRepository
import app.api2.ProfileApi
import elevator.ElevatorRoleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object ElevatorRoleRepositoryFactory {
    fun create(scope: Scope, params: ParametersHolder): ElevatorRoleRepository {
        // Uses the same two dependency types as AvailableElevatorRoleRepositoryFactory, but here
        // the user repository goes to signedInUserRepository rather than cache.
        return ElevatorRoleRepository(
            profileApi = scope.get<ProfileApi>(),
            signedInUserRepository = scope.get<SignedInUserRepository>(),
        )
    }
}

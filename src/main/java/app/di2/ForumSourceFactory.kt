package app.di2

import app.account.SignedInUserRepository
import access.api.AccessUserApi
import gr.a_2
import org.koin.core.scope.Scope
import app.parking.AccessRoleListViewModel

object ForumSourceFactory {
    /**
     * Built from the scoped AccessUserApi and the signed-in user repository. Parameters are
     * unused.
     */
    fun create(scope: Scope, parameters: a_2) = AccessRoleListViewModel(
        api = scope.get<AccessUserApi>(),
        userRepository = scope.get<SignedInUserRepository>(),
    )
}

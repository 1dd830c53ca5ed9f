/*
 * Creates an AccessRoleListViewModel from the AccessUserApi and SignedInUserRepository that it
 * looks up in the given scope on each call.
 */
package app.di2

import app.account.SignedInUserRepository
import access.api.AccessUserApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.parking.AccessRoleListViewModel

object AccessRoleListViewModelFactory {
    /**
     * The parameters holder is not read, so callers need pass no values.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = AccessRoleListViewModel(
        accessApi = scope.get<AccessUserApi>(),
        signedInUserRepository = scope.get<SignedInUserRepository>(),
    )
}

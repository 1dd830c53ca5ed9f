/*
 * Builds the CompanySettingsLoader singleton from the scope's SignedInUserRepository and
 * InviteApi. The passed parameters are never used.
 */
package app.di2

import app.account.SignedInUserRepository
import app.invite.CompanySettingsLoader
import invite.InviteApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object CompanySettingsLoaderFactory {
    fun create(scope: Scope, params: ParametersHolder): CompanySettingsLoader {
        // Creation fails with a Koin resolution error if either binding is missing.
        return CompanySettingsLoader(
            signedInUserRepository = scope.get<SignedInUserRepository>(),
            inviteApi = scope.get<InviteApi>(),
        )
    }
}

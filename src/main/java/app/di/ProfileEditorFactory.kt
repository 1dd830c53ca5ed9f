/*
 * Builds a ProfileEditor from ProfileApi then SignedInUserRepository, using the same ProfileApi
 * type that EnableNotificationUseCaseFactory resolves for its use case.
 */
package app.di

import app.account.SignedInUserRepository
import app.api2.ProfileApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.photoupload.ProfileEditor

internal object ProfileEditorFactory {
    fun create(scope: Scope, params: ParametersHolder): ProfileEditor =
        ProfileEditor(
            scope.get(ProfileApi::class, null, null),
            scope.get(SignedInUserRepository::class, null, null),
        )
}

package app.di

import app.account.SignedInUserRepository
import app.api2.ProfileApi
import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.photoupload.ProfileEditor

internal object CacheBindingFactory {
    /**
     * Builds a ProfileEditor; a null or wrongly typed resolve result makes the cast throw.
     */
    fun create(scope: Scope, params: ParametersHolder): ProfileEditor =
        ProfileEditor(
            scope.resolve(ProfileApi::class, null, null) as ProfileApi,
            scope.resolve(SignedInUserRepository::class, null, null) as SignedInUserRepository,
        )
}

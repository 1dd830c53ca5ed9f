/*
 * Builds a ProfileRepository with one dependency from the Koin scope; parameters are ignored.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import profile.ProfileRepository

internal object LinkFactory : Factory<ProfileRepository>() {
    override fun create(scope: Scope, params: ParametersHolder): ProfileRepository {
        return ProfileRepository(scope.get())
    }
}

/*
 * Creates a FetchUser from the access user API, the signed-in user repository and
 * FirebaseAnalytics, each resolved by type from the given Koin scope.
 */
package app.di

import app.account.SignedInUserRepository
import access.api.AccessUserApi
import access.checkin.FetchUser
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object FetchUserFactory : Lambda<FetchUser>(2), (Scope, ParametersHolder) -> FetchUser {
    override fun invoke(scope: Scope, params: ParametersHolder): FetchUser {
        return create(scope, params)
    }

    fun create(scope: Scope, params: ParametersHolder): FetchUser {
        // Arguments are resolved left to right, so a missing AccessUserApi fails before the other
        // two are looked up.
        return FetchUser(
            accessApi = scope.get(AccessUserApi::class, null, null),
            signedInUserRepository = scope.get(SignedInUserRepository::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}

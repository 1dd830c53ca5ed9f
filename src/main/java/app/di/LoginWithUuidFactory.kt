/*
 * Creates a LoginWithUuid from AuthApi, FirebaseAnalytics and AppStateRepository, each looked up
 * by type in the calling Koin scope.
 */
package app.di

import app.account.AppStateRepository
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import app.model.source.AuthApi
import app.auth.steps.LoginWithUuid
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LoginWithUuidFactory : Lambda<LoginWithUuid>(2), (Scope, ParametersHolder) -> LoginWithUuid {
    override fun invoke(scope: Scope, params: ParametersHolder): LoginWithUuid {
        return create(scope, params)
    }

    fun create(scope: Scope, params: ParametersHolder): LoginWithUuid {
        // Named arguments bind each resolved value to its parameter regardless of position; the
        // lookups still run top to bottom, AuthApi first.
        return LoginWithUuid(
            authApi = scope.get(AuthApi::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null),
            appStateRepository = scope.get(AppStateRepository::class, null, null)
        )
    }
}

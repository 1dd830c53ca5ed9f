/*
 * Creates a PlasticCardDeactivation from AccessApi, the signed-in user repository and
 * FirebaseAnalytics, each resolved by type from the calling Koin scope.
 */
package app.di

import accessapi.AccessApi
import app.account.SignedInUserRepository
import access.checkin.PlasticCardDeactivation
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object PlasticCardDeactivationFactory : Lambda<PlasticCardDeactivation>(2), (Scope, ParametersHolder) -> PlasticCardDeactivation {
    override fun invoke(scope: Scope, params: ParametersHolder): PlasticCardDeactivation {
        return create(scope, params)
    }

    fun create(scope: Scope, params: ParametersHolder): PlasticCardDeactivation {
        // AccessApi here comes from the accessapi package and is a different type from the
        // AccessUserApi that FetchUserFactory asks for. FirebaseAnalytics is passed under the
        // parameter name analytics.
        return PlasticCardDeactivation(
            accessApi = scope.get(AccessApi::class, null, null),
            signedInUserRepository = scope.get(SignedInUserRepository::class, null, null),
            analytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}

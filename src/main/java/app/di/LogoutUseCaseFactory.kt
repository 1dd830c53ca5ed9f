/*
 * Wires a LogoutUseCase with the app state and signed-in user repositories, encrypted shared
 * preferences, the base auth API and FirebaseAnalytics, all taken from the calling Koin scope.
 */
package app.di

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import androidx.security.crypto.EncryptedSharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import app.api.BaseAuthApi
import kotlin.jvm.internal.Lambda
import app.data.provider.LogoutUseCase
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object LogoutUseCaseFactory : Lambda<LogoutUseCase>(2), (Scope, ParametersHolder) -> LogoutUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): LogoutUseCase {
        return create(scope, params)
    }

    fun create(scope: Scope, params: ParametersHolder): LogoutUseCase {
        // The preferences are requested as the concrete EncryptedSharedPreferences class, so only
        // a definition registered under that type matches; one bound only as plain
        // SharedPreferences would not.
        return LogoutUseCase(
            appStateRepository = scope.get(AppStateRepository::class, null, null),
            signedInUserRepository = scope.get(SignedInUserRepository::class, null, null),
            sharedPreferences = scope.get(EncryptedSharedPreferences::class, null, null),
            baseAuthApi = scope.get(BaseAuthApi::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}

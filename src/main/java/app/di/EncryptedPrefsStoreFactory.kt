package app.di

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import androidx.security.crypto.EncryptedSharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import db.AccessConfig
import kotlin.jvm.internal.Lambda
import app.data.provider.LogoutUseCase

internal object EncryptedPrefsStoreFactory : Lambda<LogoutUseCase>(2), (jr.a_2, gr.a_2) -> LogoutUseCase {
    override fun invoke(scope: jr.a_2, params: gr.a_2): LogoutUseCase {
        return create(scope, params)
    }

    /**
     * This is the widest factory outside the forum ones, with five dependencies. sharedPreferences
     * is requested as EncryptedSharedPreferences itself, and every lookup passes null for its
     * other two arguments.
     */
    fun create(scope: jr.a_2, params: gr.a_2): LogoutUseCase {
        return LogoutUseCase(
            stateRepository = scope.e(AppStateRepository::class, null, null),
            signedInUserRepository = scope.e(SignedInUserRepository::class, null, null),
            sharedPreferences = scope.e(EncryptedSharedPreferences::class, null, null),
            accessConfig = scope.e(AccessConfig::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null)
        )
    }
}

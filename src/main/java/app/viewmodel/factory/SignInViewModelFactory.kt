package app.viewmodel.factory

import android.os.Bundle
import app.account.AppStateRepository
import app.auth.agreement.ContactListStore
import app.auth.steps.AppStateResetAction
import app.auth.steps.ChallengeCodeAction
import app.auth.steps.CompanyCheckUseCase
import app.auth.steps.EmailChallenge
import app.auth.steps.LoginWithUuid
import app.data.provider.RefreshSessionUseCase
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import auth.AuthTokenStore
import settings.repository.SettingsRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SignInViewModelFactory {
    /**
     * The bundle is optional, and uuidResult is null when the bundle or its "ssoUuidResult" key is
     * absent. The other eleven dependencies come from scope in the order written. A null or
     * wrongly typed result throws at its cast.
     */
    val createViewModel: (Scope, ParametersHolder) -> SignInViewModel = { scope, params ->
        val bundle: Bundle? = params.a(0, Bundle::class) as Bundle?
        SignInViewModel(
            uuidResult = bundle?.getString("ssoUuidResult"),
            authTokenStore = scope.get(AuthTokenStore::class, null, null),
            appStateRepository = scope.get(AppStateRepository::class, null, null),
            emailChallenge = scope.get(EmailChallenge::class, null, null),
            appStateReset = scope.get(AppStateResetAction::class, null, null),
            companyCheckUseCase = scope.get(CompanyCheckUseCase::class, null, null),
            loginWithUuid = scope.get(LoginWithUuid::class, null, null),
            refreshSessionUseCase = scope.get(RefreshSessionUseCase::class, null, null),
            challengeCodeAction = scope.get(ChallengeCodeAction::class, null, null),
            contactListStore = scope.get(ContactListStore::class, null, null),
            analytics = scope.get(FirebaseAnalytics::class, null, null),
            settingsRepository = scope.get(SettingsRepository::class, null, null)
        )
    }
}

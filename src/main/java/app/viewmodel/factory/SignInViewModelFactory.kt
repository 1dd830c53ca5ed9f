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

internal object SignInViewModelFactory {
    /**
     * The bundle is optional, and uuidResult is null when the bundle or its "ssoUuidResult" key is
     * absent. The other eleven dependencies come from scope in the order written. A null or
     * wrongly typed result throws at its cast.
     */
    val createViewModel: (jr.a_2, gr.a_2) -> SignInViewModel = { scope, params ->
        val bundle: Bundle? = params.a(0, Bundle::class) as Bundle?
        SignInViewModel(
            uuidResult = bundle?.getString("ssoUuidResult"),
            authTokenStore = scope.e(AuthTokenStore::class, null, null) as AuthTokenStore,
            appStateRepository = scope.e(AppStateRepository::class, null, null) as AppStateRepository,
            emailChallenge = scope.e(EmailChallenge::class, null, null) as EmailChallenge,
            appStateReset = scope.e(AppStateResetAction::class, null, null) as AppStateResetAction,
            companyCheckUseCase = scope.e(CompanyCheckUseCase::class, null, null) as CompanyCheckUseCase,
            loginWithUuid = scope.e(LoginWithUuid::class, null, null) as LoginWithUuid,
            refreshSessionUseCase = scope.e(RefreshSessionUseCase::class, null, null) as RefreshSessionUseCase,
            challengeCodeAction = scope.e(ChallengeCodeAction::class, null, null) as ChallengeCodeAction,
            contactListStore = scope.e(ContactListStore::class, null, null) as ContactListStore,
            analytics = scope.e(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
            settingsRepository = scope.e(SettingsRepository::class, null, null) as SettingsRepository
        )
    }
}

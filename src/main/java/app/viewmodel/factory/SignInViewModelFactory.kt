/*
 * Builds a SignInViewModel from an optional Bundle holding an SSO UUID result, plus eleven
 * dependencies resolved from the scope by class. The class passed to each scope.get, not the
 * argument name, determines which binding fills that use-case slot. A type change therefore
 * belongs in the get call.
 */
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
import navigation.AuthTokenStore
import settings.repository.SettingsRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SignInViewModelFactory {
    /**
     * The Bundle is optional: with no Bundle parameter, or no "ssoUuidResult" key, ssoUuidResult
     * is null. Dependencies resolve in the listed order on every call. The first one lacking a
     * definition in the scope throws, and no view model is created.
     */
    val createViewModel: (Scope, ParametersHolder) -> SignInViewModel = { scope, params ->
        val bundle: Bundle? = params.getOrNull(Bundle::class)
        SignInViewModel(
            ssoUuidResult = bundle?.getString("ssoUuidResult"),
            authNavigator = scope.get(AuthTokenStore::class, null, null),
            appStateRepository = scope.get(AppStateRepository::class, null, null),
            signInUseCase = scope.get(EmailChallenge::class, null, null),
            continueAnonymouslyUseCase = scope.get(AppStateResetAction::class, null, null),
            checkCompanyUseCase = scope.get(CompanyCheckUseCase::class, null, null),
            signInSsoUseCase = scope.get(LoginWithUuid::class, null, null),
            updateUserUseCase = scope.get(RefreshSessionUseCase::class, null, null),
            decidePrivacyPolicyUseCase = scope.get(ChallengeCodeAction::class, null, null),
            buildingClarificationPossibilitiesRepository = scope.get(ContactListStore::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null),
            settingsRepository = scope.get(SettingsRepository::class, null, null)
        )
    }
}

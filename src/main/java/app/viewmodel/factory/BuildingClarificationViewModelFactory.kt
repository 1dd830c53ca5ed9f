package app.viewmodel.factory

import android.os.Bundle
import app.auth.agreement.ContactListStore
import app.auth.steps.AppStateResetAction
import app.auth.steps.ChallengeCodeAction
import app.auth.steps.LocationCheckAction
import app.auth.steps.LoginWithUuid
import app.data.provider.RefreshSessionUseCase
import com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel
import org.koin.core.parameter.ParametersHolder
import auth.AuthTokenStore
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository

object BuildingClarificationViewModelFactory {

    /**
     * Only the bundle at index 0 comes from params. The eight other dependencies are resolved from
     * the scope without qualifier or parameters.
     */
    fun createBuildingClarificationViewModel(scope: Scope, params: ParametersHolder): BuildingClarificationViewModel {
        // The "!!" throws if the bundle holds no "userEmail", so callers must always put it in the
        // arguments.
        val userEmail = params.elementAt<Bundle>(0, Bundle::class).getString("userEmail")!!
        val contactListStore = scope.get(ContactListStore::class, null, null)
        val locationCheckAction = scope.get(LocationCheckAction::class, null, null)
        val appStateResetAction = scope.get(AppStateResetAction::class, null, null)
        val authTokenStore = scope.get(AuthTokenStore::class, null, null)
        val challengeCodeAction = scope.get(ChallengeCodeAction::class, null, null)
        val loginWithUuid = scope.get(LoginWithUuid::class, null, null)
        val refreshSessionUseCase = scope.get(RefreshSessionUseCase::class, null, null)
        val settingsRepository = scope.get(SettingsRepository::class, null, null)
        return BuildingClarificationViewModel(
            userEmail = userEmail,
            contactListStore = contactListStore,
            locationCheckAction = locationCheckAction,
            appStateResetAction = appStateResetAction,
            authTokenStore = authTokenStore,
            challengeCodeAction = challengeCodeAction,
            loginWithUuid = loginWithUuid,
            refreshSessionUseCase = refreshSessionUseCase,
            settingsRepository = settingsRepository
        )
    }
}

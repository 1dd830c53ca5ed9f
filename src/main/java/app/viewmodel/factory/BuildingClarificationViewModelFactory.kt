/*
 * Creates a BuildingClarificationViewModel from the user's email, taken from the Bundle passed as
 * the first Koin parameter, and from eight collaborators resolved from the scope with reified get
 * calls. Every dependency is fetched eagerly before the constructor runs, so any missing Koin
 * definition makes creation fail here rather than later.
 */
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
import navigation.AuthTokenStore
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository

object BuildingClarificationViewModelFactory {

    fun createBuildingClarificationViewModel(scope: Scope, params: ParametersHolder): BuildingClarificationViewModel {
        // The !! makes a missing userEmail entry throw at creation time instead of passing null
        // into the view model.
        val userEmail = params.elementAt<Bundle>(0, Bundle::class).getString("userEmail")!!
        val contactListStore = scope.get<ContactListStore>()
        val locationCheckAction = scope.get<LocationCheckAction>()
        val appStateResetAction = scope.get<AppStateResetAction>()
        val authTokenStore = scope.get<AuthTokenStore>()
        val challengeCodeAction = scope.get<ChallengeCodeAction>()
        val loginWithUuid = scope.get<LoginWithUuid>()
        val refreshSessionUseCase = scope.get<RefreshSessionUseCase>()
        val settingsRepository = scope.get<SettingsRepository>()
        // Arguments are matched by name, so each resolved instance lands in the parameter named
        // here whatever order the get calls above run in.
        return BuildingClarificationViewModel(
            userEmail = userEmail,
            buildingClarificationPossibilitiesRepository = contactListStore,
            clarifyBuildingUseCase = locationCheckAction,
            continueAnonymouslyUseCase = appStateResetAction,
            authNavigator = authTokenStore,
            decidePrivacyPolicyUseCase = challengeCodeAction,
            signInSsoUseCase = loginWithUuid,
            updateUserUseCase = refreshSessionUseCase,
            settingsRepository = settingsRepository
        )
    }
}

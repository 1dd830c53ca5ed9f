/*
 * Creates a SignUpViewModel by resolving an AuthTokenStore, a VerificationSubmitter and the
 * SettingsRepository from the Koin scope. They are passed by name as the auth navigator, the
 * sign-up use case and the settings. Each get throws if its type has no definition in the scope.
 */
package app.viewmodel.factory

import app.auth.steps.VerificationSubmitter
import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel
import org.koin.core.parameter.ParametersHolder
import navigation.AuthTokenStore
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository

object SignUpViewModelFactory {

    fun createSignUpViewModel(scope: Scope, params: ParametersHolder): SignUpViewModel {
        val authTokenStore = scope.get<AuthTokenStore>()
        val verificationSubmitter = scope.get<VerificationSubmitter>()
        val settingsRepository = scope.get<SettingsRepository>()
        return SignUpViewModel(
            authNavigator = authTokenStore,
            signUpUseCase = verificationSubmitter,
            settingsRepository = settingsRepository
        )
    }
}

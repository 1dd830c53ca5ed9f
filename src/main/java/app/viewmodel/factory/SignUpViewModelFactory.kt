package app.viewmodel.factory

import app.auth.steps.VerificationSubmitter
import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel
import org.koin.core.parameter.ParametersHolder
import auth.AuthTokenStore
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository

object SignUpViewModelFactory {

    /**
     * Params are never read. The three dependencies come from the scope without qualifier or
     * parameters.
     */
    fun createSignUpViewModel(scope: Scope, params: ParametersHolder): SignUpViewModel {
        val authTokenStore = scope.get(AuthTokenStore::class, null, null)
        val verificationSubmitter = scope.get(VerificationSubmitter::class, null, null)
        val settingsRepository = scope.get(SettingsRepository::class, null, null)
        return SignUpViewModel(
            authTokenStore = authTokenStore,
            verificationSubmitter = verificationSubmitter,
            settingsRepository = settingsRepository
        )
    }
}

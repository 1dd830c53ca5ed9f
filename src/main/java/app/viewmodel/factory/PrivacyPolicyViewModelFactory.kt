/*
 * Builds the privacy policy view model from a Bundle of screen arguments plus scope dependencies.
 * The agreement loader receives its own parameters, built from the same Bundle by
 * PrivacyPolicyLinkParams.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.auth.agreement.AgreementLoadViewModel
import app.auth.steps.ChallengeCodeAction
import app.auth.steps.PrivacyPolicyStep
import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel
import org.koin.core.parameter.ParametersHolder
import navigation.AuthTokenStore
import org.koin.core.scope.Scope

class PrivacyPolicyViewModelFactory {
    fun create(scope: Scope, parameters: ParametersHolder): PrivacyPolicyViewModel {
        val (params: Bundle) = parameters
        // getString returns null when the key is absent, and that null is passed on as the user
        // email.
        val userEmail = params.getString("userEmail")
        // Passing the provider rather than values lets Koin read companyId and floorId when it
        // creates the loader, and getLong yields 0 for either missing key.
        val linkParams = PrivacyPolicyLinkParams(params)

        // The null qualifier selects the unqualified AgreementLoadViewModel definition, and a
        // missing boolean flag reads as false.
        return PrivacyPolicyViewModel(
            userEmail = userEmail,
            privacyPolicyRepository = scope.get<AgreementLoadViewModel>(null, linkParams),
            showActionButtons = params.getBoolean("showActionButtons"),
            showPopup = params.getBoolean("showPopup"),
            authNavigator = scope.get<AuthTokenStore>(),
            decidePrivacyPolicyUseCase = scope.get<ChallengeCodeAction>(),
            decideUpdatePrivacyPolicyUseCase = scope.get<PrivacyPolicyStep>())
    }
}

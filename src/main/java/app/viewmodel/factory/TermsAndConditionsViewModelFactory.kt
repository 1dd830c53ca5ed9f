/*
 * Builds a TermsAndConditionsViewModel from two boolean flags in the Bundle given as the first
 * Koin parameter, plus three objects resolved from the scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import navigation.AuthTokenStore
import app.auth.agreement.CurrentAgreementViewModel
import app.auth.steps.TermsStep
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TermsAndConditionsViewModelFactory {

    fun create(scope: Scope, params: ParametersHolder): TermsAndConditionsViewModel {
        val bundle = params.elementAt<Bundle>(0, Bundle::class)
        return TermsAndConditionsViewModel(
            showActionButtons = bundle.getBoolean("showActionButtons"),
            showPopup = bundle.getBoolean("showPopup"),
            authNavigator = scope.get(AuthTokenStore::class),
            termsAndConditionsRepository = scope.get(CurrentAgreementViewModel::class),
            decideUpdateTermsAndConditionsUseCase = scope.get(TermsStep::class)
        )
    }
}

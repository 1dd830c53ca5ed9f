/*
 * Builds a CurrentAgreementViewModel with one dependency resolved from the Koin scope; no
 * parameters are read.
 */
package app.di2

import app.auth.agreement.CurrentAgreementViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CurrentAgreementViewModelFactory : Factory<CurrentAgreementViewModel>() {
    override fun create(scope: Scope, params: ParametersHolder): CurrentAgreementViewModel {
        return CurrentAgreementViewModel(scope.get())
    }
}

/*
 * Builds an AgreementLoadViewModel from two positional Long parameters and one dependency resolved
 * from the Koin scope.
 */
package app.di2

import app.auth.agreement.AgreementLoadViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AgreementLoadViewModelFactory : Factory<AgreementLoadViewModel>() {
    override fun create(scope: Scope, params: ParametersHolder): AgreementLoadViewModel {
        // Both ids are Long and are read by position, so the caller must pass the agreement id
        // before the revision id.
        val agreementId = params.component1<Long>()
        val revisionId = params.component2<Long>()

        return AgreementLoadViewModel(agreementId, revisionId, scope.get())
    }
}

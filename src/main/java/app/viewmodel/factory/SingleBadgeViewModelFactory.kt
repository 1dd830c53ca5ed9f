/*
 * Builds a SingleBadgeViewModel only from scope dependencies: settings, the signed-in user
 * repository, and a CardStateController passed in as its card state use case.
 */
package app.viewmodel.factory

import access.checkin.CardStateController
import app.account.SignedInUserRepository
import com.mitanix.component_access.ui.viewmodel.SingleBadgeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.repository.SettingsRepository

object SingleBadgeViewModelFactory {

    /**
     * Nothing is read from params, so no Bundle is needed here.
     */
    fun create(scope: Scope, params: ParametersHolder): SingleBadgeViewModel =
        SingleBadgeViewModel(
            settingsRepository = scope.get(SettingsRepository::class),
            signedInUserRepository = scope.get(SignedInUserRepository::class),
            updateCardStateUseCase = scope.get(CardStateController::class)
        )
}

/*
 * Creates a DeveloperModeViewModel by resolving its four dependencies from the Koin scope inline
 * in the constructor call. They resolve in argument order, and the first missing definition stops
 * creation with a Koin error.
 */
package app.viewmodel.factory

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.navigation.AccessMessageMapper
import app.parking.CardFormatRepository
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
object DeveloperModeViewModelFactory {

    fun createDeveloperModeViewModel(scope: Scope, params: ParametersHolder): DeveloperModeViewModel {
        return DeveloperModeViewModel(
            accessMessageMapper = scope.get(AccessMessageMapper::class, null, null),
            appStateRepository = scope.get(AppStateRepository::class, null, null),
            signedInUserRepository = scope.get(SignedInUserRepository::class, null, null),
            cardFormatRepository = scope.get(CardFormatRepository::class, null, null)
        )
    }
}

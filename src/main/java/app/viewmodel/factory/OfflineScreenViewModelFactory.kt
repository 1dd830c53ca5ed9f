/*
 * Builds the offline screen view model from the app state and signed-in user repositories in the
 * Koin scope; params is not read.
 */
package app.viewmodel.factory

import com.mitanix.baseapp.ui.viewmodel.OfflineScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OfflineScreenViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): OfflineScreenViewModel =
        OfflineScreenViewModel(
            appStateRepository = scope.get(),
            signedInUserRepository = scope.get(),
        )
}

/*
 * Builds a ProductListViewModel from its navigator, list, app state and signed-in user
 * repositories and the analytics instance, all taken from the Koin scope. The passed parameters
 * are not read.
 */
package app.viewmodel.factory

import com.mitanix.feature_reservation.ui.viewmodel.ProductListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProductListViewModelFactory {
    val instance: (Scope, ParametersHolder) -> ProductListViewModel = { scope, params ->
        ProductListViewModel(
            navigator = scope.get(),
            listRepository = scope.get(),
            appStateRepository = scope.get(),
            signedInUserRepository = scope.get(),
            firebaseAnalytics = scope.get()
        )
    }
}

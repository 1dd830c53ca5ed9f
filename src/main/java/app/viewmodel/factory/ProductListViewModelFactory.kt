package app.viewmodel.factory

import com.mitanix.feature_reservation.ui.viewmodel.ProductListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProductListViewModelFactory {
    /**
     * Takes nothing from params; every constructor dependency is resolved from the given scope.
     */
    val instance: (Scope, ParametersHolder) -> ProductListViewModel = { scope, params ->
        ProductListViewModel(
            navigator = get(scope),
            listRepository = get(scope),
            appStateRepository = get(scope),
            signedInUserRepository = get(scope),
            firebaseAnalytics = get(scope)
        )
    }
}

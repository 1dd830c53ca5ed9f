/*
 * Builds an AlertsListViewModel for Koin, resolving its signed-in user repository from the given
 * scope; the parameters holder is not read.
 */
package app.viewmodel.factory

import com.mitanix.component_access.ui.viewmodel.AlertsListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for [AlertsListViewModel].
 */
internal object AlertsListViewModelDefinition {
    internal fun create(scope: Scope, params: ParametersHolder): AlertsListViewModel {
        return AlertsListViewModel(
            signedInUserRepository = scope.get()
        )
    }
}

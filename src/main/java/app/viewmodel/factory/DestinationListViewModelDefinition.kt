/*
 * Builds a DestinationListViewModel for Koin by resolving its destination list, settings and
 * navigator dependencies from the scope by type; it reads no parameters.
 */
package app.viewmodel.factory

import com.mitanix.feature_destination.ui.viewmodel.DestinationListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DestinationListViewModelDefinition {

    internal fun create(scope: Scope, params: ParametersHolder): DestinationListViewModel =
        DestinationListViewModel(
            destinationListRepository = scope.get(),
            destinationSettingsRepository = scope.get(),
            destinationNavigator = scope.get()
        )
}

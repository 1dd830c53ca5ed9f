/*
 * Builds a DestinationRiskActionListViewModel from the destination id in the Bundle given as the
 * first Koin parameter. The same id is passed as the Koin parameter to both list loaders, binding
 * them to that destination, while the navigator is resolved without one.
 */
package app.viewmodel.factory

import android.os.Bundle
import navigation.DestinationNavigator
import com.mitanix.feature_destination.ui.viewmodel.DestinationRiskActionListViewModel
import destination.DestinationIdSecondaryListLoader
import destination.DestinationListLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

object DestinationRiskActionListViewModelFactory {

    fun create(scope: Scope, params: ParametersHolder): DestinationRiskActionListViewModel {
        val bundle = params.elementAt<Bundle>(0, Bundle::class)
        // A bundle without destinationId makes this !! throw, so no view model is created.
        val destinationId = bundle.getString("destinationId")!!
        return DestinationRiskActionListViewModel(
            destinationId = destinationId,
            destinationListRepository = scope.get(DestinationListLoader::class) {
                parametersOf(bundle.getString("destinationId")!!)
            },
            destinationRiskListRepository = scope.get(DestinationIdSecondaryListLoader::class) {
                parametersOf(bundle.getString("destinationId")!!)
            },
            destinationNavigator = scope.get(DestinationNavigator::class)
        )
    }
}

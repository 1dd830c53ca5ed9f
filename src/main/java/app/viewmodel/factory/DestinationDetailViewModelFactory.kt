/*
 * Builds a DestinationDetailViewModel for one destination id read from the Bundle given as the
 * first Koin parameter. Three of the list loaders are resolved with that id as their own Koin
 * parameter, so each one is bound to that destination. DestinationListLoader, the settings
 * repository and the navigator are resolved without parameters.
 */
package app.viewmodel.factory

import android.os.Bundle
import navigation.DestinationNavigator
import com.mitanix.feature_destination.ui.viewmodel.DestinationDetailViewModel
import destination.DestinationIdListLoader
import destination.DestinationIdSecondaryListLoader
import destination.DestinationIdTertiaryListLoader
import destination.DestinationListLoader
import destination.DestinationSettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal object DestinationDetailViewModelFactory {

    fun create(scope: Scope, params: ParametersHolder): DestinationDetailViewModel {
        val bundle = params.elementAt<Bundle>(0, Bundle::class)
        // The key is required: a missing string makes the !! throw before any dependency is
        // resolved.
        val destinationId = bundle.getString("destinationId")!!
        return DestinationDetailViewModel(
            destinationId = destinationId,
            destinationListRepository = scope.get(DestinationListLoader::class),
            destinationRiskListRepository = scope.get(DestinationIdSecondaryListLoader::class) {
                // Koin calls this lambda while building the loader and passes its result as the
                // loader's first parameter.
                parametersOf(bundle.getString("destinationId")!!)
            },
            destinationTransportationListRepository = scope.get(DestinationIdTertiaryListLoader::class) {
                parametersOf(bundle.getString("destinationId")!!)
            },
            destinationGuardrailListRepository = scope.get(DestinationIdListLoader::class) {
                parametersOf(bundle.getString("destinationId")!!)
            },
            destinationSettingsRepository = scope.get(DestinationSettingsRepository::class),
            destinationNavigator = scope.get(DestinationNavigator::class)
        )
    }
}

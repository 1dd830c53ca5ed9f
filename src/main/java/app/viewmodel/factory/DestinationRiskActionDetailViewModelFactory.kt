/*
 * Builds a DestinationRiskActionDetailViewModel for one risk of one destination, with both ids
 * taken from the Bundle given as the first Koin parameter. Both list loaders receive the
 * destination id as their Koin parameter, and the navigator and a Markwon instance come from the
 * scope unparameterised.
 */
package app.viewmodel.factory

import android.os.Bundle
import io.noties.markwon.Markwon
import navigation.DestinationNavigator
import com.mitanix.feature_destination.ui.viewmodel.DestinationRiskActionDetailViewModel
import destination.DestinationIdSecondaryListLoader
import destination.DestinationListLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

object DestinationRiskActionDetailViewModelFactory {

    fun create(scope: Scope, params: ParametersHolder): DestinationRiskActionDetailViewModel {
        val bundle = params.elementAt<Bundle>(0, Bundle::class)
        val destinationId = bundle.getString("destinationId")!!
        return DestinationRiskActionDetailViewModel(
            destinationId = destinationId,
            riskId = bundle.getString("riskId")!!,
            destinationListRepository = scope.get(DestinationListLoader::class) {
                parametersOf(bundle.getString("destinationId")!!)
            },
            destinationRiskListRepository = scope.get(DestinationIdSecondaryListLoader::class) {
                parametersOf(bundle.getString("destinationId")!!)
            },
            destinationNavigator = scope.get(DestinationNavigator::class),
            markdown = scope.get(Markwon::class)
        )
    }
}

/*
 * Builds a DestinationAccessViewModel for one destination, whose id comes from a Bundle passed as
 * the first Koin parameter; the other dependencies are resolved from the scope by type.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.feature_destination.ui.viewmodel.DestinationAccessViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DestinationAccessViewModelDefinition {

    /**
     * A bundle without a destinationId string makes the !! throw.
     */
    internal fun create(scope: Scope, params: ParametersHolder): DestinationAccessViewModel =
        DestinationAccessViewModel(
            destinationId = params.elementAt<Bundle>(0, Bundle::class).getString("destinationId")!!,
            destinationListRepository = scope.get(),
            destinationSettingsRepository = scope.get(),
            destinationNavigator = scope.get()
        )
}

/*
 * Builds a NeighbourListViewModel for one location. The same location id goes to the view model
 * and to the CompanyListRepository it requests, together with the flag false.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListViewModel
import company.CompanyListRepository
import navigation.ItemListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

object NeighbourListViewModelFactory : (Scope, ParametersHolder) -> NeighbourListViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): NeighbourListViewModel {
        val args = params.elementAt(0, Bundle::class) as Bundle?
        val locationId = args?.getLong("locationId") ?: 0L
        return NeighbourListViewModel(
            navigator = scope.get<ItemListener>(),
            locationId = locationId,
            listRepository = scope.get<CompanyListRepository> { parametersOf(locationId, false) },
            firebaseAnalytics = scope.get<FirebaseAnalytics>()
        )
    }
}

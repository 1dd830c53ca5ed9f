/*
 * Builds the canteen list view model from three scope dependencies, filling the navigator slot
 * with the CanteenRepository type from the navigation package.
 */
package app.viewmodel.factory

import app.canteen.PagedCanteenList
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navigation.CanteenRepository

class CanteenListViewModelFactory {

    /**
     * The paged list and analytics are resolved next to the navigator, and none of the three
     * depend on the passed parameters.
     */
    fun create(scope: Scope, parameters: ParametersHolder): CanteenListViewModel =
        CanteenListViewModel(
            navigator = scope.get<CanteenRepository>(),
            listRepository = scope.get<PagedCanteenList>(),
            firebaseAnalytics = scope.get<FirebaseAnalytics>())
}

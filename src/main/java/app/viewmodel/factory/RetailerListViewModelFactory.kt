/*
 * Builds a RetailerListViewModel from three scope-resolved dependencies: a navigator, the
 * AboutPlaceViewModel used as its list repository, and analytics.
 */
package app.viewmodel.factory

import about.AboutPlaceViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import navigation.AboutNavigator
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object RetailerListViewModelFactory {
    /**
     * Parameters are ignored, and each call constructs a separate view model.
     */
    val createViewModel: (Scope, ParametersHolder) -> RetailerListViewModel = { scope, _ ->
        RetailerListViewModel(
            aboutNavigator = scope.get(AboutNavigator::class, null, null),
            listRepository = scope.get(AboutPlaceViewModel::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}

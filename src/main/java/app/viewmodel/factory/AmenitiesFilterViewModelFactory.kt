/*
 * Builds an AmenitiesFilterViewModel from three dependencies resolved from the scope by class. No
 * per-screen arguments are read.
 */
package app.viewmodel.factory

import about.AboutPlaceViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import navigation.AboutNavigator
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object AmenitiesFilterViewModelFactory {
    /**
     * The holder is ignored. Every call constructs a fresh view model from whatever the scope
     * returns.
     */
    val createViewModel: (Scope, ParametersHolder) -> AmenitiesFilterViewModel = { scope, _ ->
        AmenitiesFilterViewModel(
            navigator = scope.get(AboutNavigator::class, null, null),
            placesRepository = scope.get(AboutPlaceViewModel::class, null, null),
            analytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}

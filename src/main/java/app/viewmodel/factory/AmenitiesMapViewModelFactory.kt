/*
 * Builds an AmenitiesMapViewModel from two inputs: an initial place id read from a Bundle at
 * parameter index 0, and five dependencies resolved from the scope by class.
 */
package app.viewmodel.factory

import about.AboutPlaceViewModel
import about.AboutSection
import android.os.Bundle
import app.account.LocationRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel
import navigation.AboutNavigator
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object AmenitiesMapViewModelFactory {
    /**
     * elementAt requires at least one parameter. A null Bundle there yields 0L through the elvis,
     * and a Bundle without "placeId" also gives 0L, Bundle.getLong's default.
     */
    val createViewModel: (Scope, ParametersHolder) -> AmenitiesMapViewModel = { scope, params ->
        AmenitiesMapViewModel(
            initSelectedPlaceId = (params.elementAt<Bundle?>(0, Bundle::class))?.getLong("placeId") ?: 0L,
            aboutNavigator = scope.get(AboutNavigator::class, null, null),
            placesRepository = scope.get(AboutPlaceViewModel::class, null, null),
            aboutRepository = scope.get(AboutSection::class, null, null),
            sitesLocationRepository = scope.get(LocationRepository::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}

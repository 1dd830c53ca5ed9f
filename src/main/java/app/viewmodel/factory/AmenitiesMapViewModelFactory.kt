package app.viewmodel.factory

import about.AboutPlaceViewModel
import about.AboutSection
import android.os.Bundle
import app.account.LocationRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel
import navigator.AboutNavigator
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object AmenitiesMapViewModelFactory {
    /**
     * placeId falls back to 0 both when no bundle is passed and when the bundle lacks "placeId",
     * so the view model gets the same value in both cases.
     */
    val createViewModel: (Scope, ParametersHolder) -> AmenitiesMapViewModel = { scope, params ->
        AmenitiesMapViewModel(
            placeId = (params.a(0, Bundle::class) as Bundle?)?.getLong("placeId") ?: 0L,
            navigator = scope.get(AboutNavigator::class, null, null),
            sharedAboutPlaceViewModel = scope.get(AboutPlaceViewModel::class, null, null),
            aboutSection = scope.get(AboutSection::class, null, null),
            locationRepository = scope.get(LocationRepository::class, null, null),
            analytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}

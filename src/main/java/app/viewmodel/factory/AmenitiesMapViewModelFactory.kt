package app.viewmodel.factory

import about.AboutPlaceViewModel
import about.AboutSection
import android.os.Bundle
import app.account.LocationRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_about.ui.viewmodel.AmenitiesMapViewModel
import navigator.AboutNavigator

internal object AmenitiesMapViewModelFactory {
    /**
     * placeId falls back to 0 both when no bundle is passed and when the bundle lacks "placeId",
     * so the view model gets the same value in both cases.
     */
    val createViewModel: (jr.a_2, gr.a_2) -> AmenitiesMapViewModel = { scope, params ->
        AmenitiesMapViewModel(
            placeId = (params.a(0, Bundle::class) as Bundle?)?.getLong("placeId") ?: 0L,
            navigator = scope.e(AboutNavigator::class, null, null) as AboutNavigator,
            sharedAboutPlaceViewModel = scope.e(
                AboutPlaceViewModel::class,
                null,
                null
            ) as AboutPlaceViewModel,
            aboutSection = scope.e(AboutSection::class, null, null) as AboutSection,
            locationRepository = scope.e(LocationRepository::class, null, null) as LocationRepository,
            analytics = scope.e(FirebaseAnalytics::class, null, null) as FirebaseAnalytics
        )
    }
}

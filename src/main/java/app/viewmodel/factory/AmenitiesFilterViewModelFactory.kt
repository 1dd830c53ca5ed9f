package app.viewmodel.factory

import about.AboutPlaceViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import navigator.AboutNavigator

internal object AmenitiesFilterViewModelFactory {
    /**
     * Nothing is read from the second parameter. Each cast to a non-null type throws if the scope
     * returns null or a different type.
     */
    val createViewModel: (jr.a_2, gr.a_2) -> AmenitiesFilterViewModel = { scope, _ ->
        AmenitiesFilterViewModel(
            navigator = scope.e(AboutNavigator::class, null, null) as AboutNavigator,
            sharedAboutPlaceViewModel = scope.e(AboutPlaceViewModel::class, null, null) as AboutPlaceViewModel,
            analytics = scope.e(FirebaseAnalytics::class, null, null) as FirebaseAnalytics
        )
    }
}

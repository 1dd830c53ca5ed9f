package app.viewmodel.factory

import about.AboutPlaceViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import navigator.AboutNavigator

internal object RetailerListViewModelFactory {
    /**
     * Takes the same three dependencies as the amenities filter factory. Nothing is read from the
     * second parameter, so no bundle is needed.
     */
    val createViewModel: (jr.a_2, gr.a_2) -> RetailerListViewModel = { scope, _ ->
        RetailerListViewModel(
            navigator = scope.e(AboutNavigator::class, null, null) as AboutNavigator,
            sharedAboutPlaceViewModel = scope.e(
                AboutPlaceViewModel::class,
                null,
                null
            ) as AboutPlaceViewModel,
            analytics = scope.e(FirebaseAnalytics::class, null, null) as FirebaseAnalytics
        )
    }
}

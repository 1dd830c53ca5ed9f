/*
 * Builds a RetailerDetailViewModel for one place whose id comes from the Bundle. Places data,
 * analytics and the Markdown renderer come from the Koin scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import about.AboutPlaceViewModel
import io.noties.markwon.Markwon
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RetailerDetailViewModelFactory : (Scope, ParametersHolder) -> RetailerDetailViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): RetailerDetailViewModel {
        // Unlike the other factories here, the Bundle is cast as non-null, so a null first
        // parameter fails the cast. A Bundle without placeId gives id 0.
        val args = params.elementAt(0, Bundle::class) as Bundle
        val placeId = args.getLong("placeId")
        return RetailerDetailViewModel(
            placeId = placeId,
            placesRepository = scope.get<AboutPlaceViewModel>(),
            firebaseAnalytics = scope.get<FirebaseAnalytics>(),
            markdown = scope.get<Markwon>()
        )
    }
}

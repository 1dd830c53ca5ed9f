package app.viewmodel.factory

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel
import neighbours.ForumScope
import io.noties.markwon.Markwon
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Builds [NeighbourDetailViewModel] with its dependencies from the Koin scope.
 * The screen bundle's company and floor ids are handed on to the [ForumScope] definition.
 */
internal object NeighbourDetailViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): NeighbourDetailViewModel {
        // The screen Bundle is expected as the first Koin parameter.
        val screenParams = params.elementAt<Bundle>(0, Bundle::class)
        // The ForumScope definition takes the company's id and its floor's.
        val forumScope = scope.get<ForumScope>(parameters = {
            parametersOf(screenParams.getLong("companyId"), screenParams.getLong("floorId"))
        })
        val firebaseAnalytics = scope.get<FirebaseAnalytics>()
        val markdownRenderer = scope.get<Markwon>()
        return NeighbourDetailViewModel(forumScope, firebaseAnalytics, markdownRenderer)
    }
}

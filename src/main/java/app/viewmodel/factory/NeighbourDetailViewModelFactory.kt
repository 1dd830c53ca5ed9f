package app.viewmodel.factory

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel
import forum.ForumScope
import io.noties.markwon.Markwon
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Builds [NeighbourDetailViewModel] with its dependencies from the Koin scope.
 * The screen bundle is handed on to the [ForumScope] definition.
 */
internal object NeighbourDetailViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): NeighbourDetailViewModel {
        // The screen Bundle is expected as the first Koin parameter.
        val screenParams = params.elementAt<Bundle>(0, Bundle::class)
        // The bundle is forwarded unchanged, so the ForumScope definition receives the same screen
        // parameters as this view model.
        val forumScope = scope.get<ForumScope>(parameters = {
            parametersOf(screenParams)
        })
        val firebaseAnalytics = scope.get<FirebaseAnalytics>()
        val markdownRenderer = scope.get<Markwon>()
        return NeighbourDetailViewModel(forumScope, firebaseAnalytics, markdownRenderer)
    }
}

/*
 * Creates a PollListViewModel by resolving a ScreenNavigator, a PublicPollSource and
 * FirebaseAnalytics from the Koin scope, each without a qualifier or parameters.
 */
package app.viewmodel.factory

import app.poll.source.PublicPollSource
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_poll.ui.viewmodel.PollListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import navigation.ScreenNavigator

object PollListViewModelFactory {

    fun createPollListViewModel(scope: Scope, params: ParametersHolder): PollListViewModel {
        val pollListRepository = scope.get<ScreenNavigator>(ScreenNavigator::class, null, null)
        val publicPollSource = scope.get<PublicPollSource>(PublicPollSource::class, null, null)
        val firebaseAnalytics = scope.get<FirebaseAnalytics>(FirebaseAnalytics::class, null, null)
        // These arguments are passed by position, so the constructor's parameter order must match
        // this sequence, with the ScreenNavigator first.
        return PollListViewModel(pollListRepository, publicPollSource, firebaseAnalytics)
    }
}

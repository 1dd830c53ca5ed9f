/*
 * Builds an EventDetailViewModel for one event. It picks the event id from the arguments Bundle or
 * from its deep link extras, then resolves an EventDetail keyed by that id and a
 * CustomLinkSearchRepository keyed by the Event link target name. FirebaseAnalytics, an
 * EventNavigator and a Markwon renderer are resolved as well.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.account.CustomLinkSearchRepository
import app.link.LinkTarget
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel
import org.koin.core.scope.Scope
import event.EventDetail
import io.noties.markwon.Markwon
import navigation.DeepLinks
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import navigation.EventNavigator

object EventDetailViewModelFactory {

    fun createEventDetailViewModel(scope: Scope, params: ParametersHolder): EventDetailViewModel {
        val arguments = params.elementAt<Bundle>(0, Bundle::class)
        // Falls back to the deep link extras when the arguments hold no positive id
        val eventItemId = arguments?.getLong("eventItemId")?.takeIf { it > 0 }
            ?: arguments?.let { with(DeepLinks) { it.deepLinkExtras }?.getLong("eventItemId") }?.takeIf { it > 0 }
            ?: 0L

        // getLong returns 0 for a missing key, so the takeIf filters treat absent and non-positive
        // ids alike. For example, arguments holding 0 with extras holding 42 give 42, and with
        // neither set, 0L is passed to EventDetail.
        val eventDetail: EventDetail = scope.get(EventDetail::class, null) { parametersOf(eventItemId) }
        val firebaseAnalytics: FirebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null)
        val customLinkSearchRepository: CustomLinkSearchRepository = scope.get(CustomLinkSearchRepository::class, null) {
            parametersOf(LinkTarget.Event.name)
        }
        val eventNavigator: EventNavigator = scope.get(EventNavigator::class, null, null)
        val markdownRenderer: Markwon = scope.get(Markwon::class, null, null)
        return EventDetailViewModel(
            repository = eventDetail,
            firebaseAnalytics = firebaseAnalytics,
            customLinkFilterRepository = customLinkSearchRepository,
            navigator = eventNavigator,
            markdown = markdownRenderer
        )
    }
}

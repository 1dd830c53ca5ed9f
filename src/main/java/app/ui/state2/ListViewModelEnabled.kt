package app.ui.state2

import app.analytics.AnalyticsAction
import app.analytics.AnalyticsContext
import app.analytics.AnalyticsEventName
import app.analytics.AnalyticsScreen
import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.listing.CountedDashboardWidget
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The view model of a screen that shows a paged list (ListScreen): the list it shows, and the pull
 * to refresh and load-more gestures, each reported to analytics with the screen's values.
 */
interface ListViewModelEnabled<T> {
    val listRepository: CountedDashboardWidget
    val firebaseAnalytics: FirebaseAnalytics

    /** Where the list's events happen. */
    val context: AnalyticsContext?

    /** The list screen the events are reported for. */
    val screen: AnalyticsScreen?

    /** Reported when the end of the list asks for the next page. */
    val loadMoreAction: AnalyticsAction?

    /** Reported when the list is pulled to refresh or retried. */
    val refreshAction: AnalyticsAction?

    /** What ListScreen binds: the list with its loading, refreshing, empty and load-more states. */
    fun listModel(): CountedDashboardWidget = listRepository

    fun refresh() {
        report(refreshAction)
        listRepository.refresh()
    }

    fun loadMore() {
        report(loadMoreAction)
        listRepository.maybeLoadMore()
    }

    fun onRefresh() = refresh()

    fun onRetry() = refresh()

    /** Loads the list again without a gesture (on resume, after a change elsewhere). */
    fun reload() = listRepository.refresh()

    private fun report(action: AnalyticsAction?) {
        action ?: return
        firebaseAnalytics.logActionResult(ActionResultType.EventSuccess, action = action, context = context, eventName = ListEvents, screen = screen)
    }

    /** The event the list gestures are logged under. */
    data object ListEvents : AnalyticsEventName {
        override val eventName = "ListEvents"
    }
}

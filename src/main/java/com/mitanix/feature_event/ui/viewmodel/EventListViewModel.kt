/*
 * Backs one event list screen by supplying ListViewModelEnabled with its list repository,
 * analytics screen, context, and the load-more and refresh actions. Item-click handling is added
 * on top of that. The analytics context comes from the list type, so the same class serves each
 * EventListType.
 */
package com.mitanix.feature_event.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsScreen
import app.analytics.logActionResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType
import app.link.NavItem
import event.EventList
import com.mitanix.feature_event.EventAction
import com.mitanix.feature_event.EventEventName
import com.mitanix.feature_event.EventScreen
import navigation.EventNavigator
import app.ui.state2.ListViewModelEnabled

class EventListViewModel(
    val eventListType: EventListType,
    override val listRepository: EventList,
    private val navigator: EventNavigator,
    override val firebaseAnalytics: FirebaseAnalytics,
) : ViewModel(),
    ProgressViewModel, ListViewModelEnabled<Event> {

    private val isLoading = MutableLiveData(false)

    override val context by lazy {
        // Resolved from eventListType on first access and then reused, so every log from this
        // instance shares one context.
        eventListType.analyticsContext
    }

    override val screen: AnalyticsScreen = EventScreen.EventList

    override val loadMoreAction = EventAction.LoadMore
    override val refreshAction = EventAction.Refresh

    override val progress: MutableLiveData<Boolean>
        get() = isLoading

    fun onItemClicked(clickedItem: NavItem) {
        // Logs the click with the item's Event id first, then asks the navigator to open the same
        // item.
        firebaseAnalytics.logActionResult(
            id = (clickedItem.item as Event).id.toString(),
            action = EventAction.ItemClick,
            context = context,
            eventName = EventEventName,
            screen = screen
        )

        navigator.openEventItem(clickedItem)
    }
}

package com.mitanix.feature_event.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.ScreenInfo
import app.analytics.logActionResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_event.domain.entity.EventListType
import app.link.NavItem
import event.EventList
import oh.EventNavigator
import qd.AnalyticsCategory
import qd.AnalyticsScreen
import qd.AnalyticsValues
import app.ui.state2.ListViewModelEnabled

/**
 * List of events of one type, logging item clicks before handing them to the navigator.
 */
class EventListViewModel(
    val eventListType: EventListType,
    override val listRepository: EventList,
    private val navigator: EventNavigator,
    override val firebaseAnalytics: FirebaseAnalytics,
) : ViewModel(),
    ProgressViewModel, ListViewModelEnabled {

    private val isLoading = MutableLiveData(false)

    /**
     * Read on first use rather than at construction.
     */
    override val analyticsContext2 by lazy {
        eventListType.analyticsContext
    }

    override val screenInfo: ScreenInfo = AnalyticsValues.EventListInfo

    override val listAction = AnalyticsScreen.EventListScreen
    override val detailAction = AnalyticsScreen.EventListAction

    override fun getProgress(): MutableLiveData<Boolean> {
        return isLoading
    }

    /**
     * clickedItem.item must be an Event; anything else throws before navigation. The click is
     * logged first, so it is recorded even if opening the detail fails.
     */
    fun onItemClicked(clickedItem: NavItem) {
        firebaseAnalytics.logActionResult(
            id = (clickedItem.item as Event).id.toString(),
            action = AnalyticsScreen.ItemClickAction,
            context = analyticsContext2,
            category = AnalyticsCategory.AnalyticsCategoryKey,
            type = screenInfo
        )

        navigator.openDetail(clickedItem)
    }
}

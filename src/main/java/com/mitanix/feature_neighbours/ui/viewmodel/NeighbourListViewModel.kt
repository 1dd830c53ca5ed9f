/*
 * Backs the company list for one location. Paging, refresh and loading state come from the
 * Loadable and ListViewModelEnabled defaults, which this class configures through the overridden
 * repository, analytics instance, tracking events, context and screen. A card tap logs its event
 * and then passes the item and locationId to the navigator.
 */
package com.mitanix.feature_neighbours.ui.viewmodel

import app.analytics.AnalyticsScreen
import app.analytics.logActionResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import company.CompanyListRepository
import app.link.NavItem
import app.listing.SingleEventLiveData
import navigation.ItemListener
import app.ui.state2.ListViewModelEnabled
import app.ui.state2.Loadable
import app.tracking2.ContentTracking
import app.tracking2.NeighbourContext
import app.tracking2.NeighboursScreen
import app.tracking2.TrackingEvent

class NeighbourListViewModel(
    private val navigator: ItemListener,
    val locationId: Long,
    override val listRepository: CompanyListRepository,
    override val firebaseAnalytics: FirebaseAnalytics,
):
    ViewModel(),
    ProgressViewModel,
    Loadable,
    ListViewModelEnabled<Company>
{
    override val progress = MutableLiveData(false)
    override val loadingState = SingleEventLiveData<Boolean>()

    override val loadMoreAction = TrackingEvent.MoreLoad
    override val refreshAction = TrackingEvent.RefreshSwiped

    override val context = NeighbourContext.Neighbour
    override val screen: AnalyticsScreen = NeighboursScreen.NeighboursList

    /**
     * The item must be a Company, or the cast throws before anything is logged or opened.
     */
    fun onItemClicked(clickedItem: NavItem) {
        // The first and the last parameter keep their defaults
        firebaseAnalytics.logActionResult(id = (clickedItem.item as Company).id.toString(),
            action = TrackingEvent.CardTap, context = context, eventName = ContentTracking.Content,
            screen = screen)
        navigator.openCompanyOnFloor(clickedItem, locationId)
    }

    /**
     * More than one supertype supplies reload, so Kotlin requires this override, and it picks the
     * ListViewModelEnabled version.
     */
    override fun reload() = super<ListViewModelEnabled>.reload()

    /**
     * ProgressViewModel and Loadable both implement onResume, so each is called explicitly, with
     * progress handling first.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }
}

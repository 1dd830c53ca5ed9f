/*
 * Backs a retailer list screen by filling in the members the list interfaces need: progress,
 * loading state, analytics context, screen and the refresh and load-more actions. Reloading goes
 * to the shared repository's refresh, and opening an item goes to the navigator. On resume, both
 * interface defaults run.
 */
package com.mitanix.feature_about.ui.viewmodel

import app.analytics.AboutScreens
import app.analytics.AnalyticsScreen
import com.mitanix.component_about.domain.entity.Retailer
import com.mitanix.feature_about.AboutAction
import com.mitanix.feature_about.AboutContext
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.ui.state2.ListViewModelEnabled
import app.ui.state2.Loadable
import app.listing.SingleEventLiveData
import app.link.NavItem
import navigation.AboutNavigator
import about.AboutPlaceViewModel

class RetailerListViewModel(
    private val aboutNavigator: AboutNavigator,
    override val listRepository: AboutPlaceViewModel,
    override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(),
    ProgressViewModel, Loadable, ListViewModelEnabled<Retailer> {


    override val progress = MutableLiveData(false)
    override val loadingState = SingleEventLiveData<Boolean>()
    override val context: AboutContext.Amenities = AboutContext.Amenities
    override val screen: AnalyticsScreen = AboutScreens.RetailerList
    /**
     * Fixed action values, exposed through the interface, so this screen's analytics use them.
     */
    override val refreshAction: AboutAction.Refresh = AboutAction.Refresh
    override val loadMoreAction: AboutAction.LoadMore = AboutAction.LoadMore

    fun openPlace(place: NavItem) {
        // Hands the item straight to the navigator, with no lookup or check here.
        aboutNavigator.openPlaceDetail(place)
    }

    // Both supertypes observe onResume, so each default implementation is invoked explicitly
    override fun onResume(owner: LifecycleOwner) {
        // The progress default runs first and the Loadable default second.
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }

    /**
     * Returns whatever the repository's refresh returns.
     */
    override fun reload() = listRepository.refresh()

    /**
     * Returns the same instance passed to the constructor.
     */
    fun analytics(): FirebaseAnalytics {
        return firebaseAnalytics
    }
}

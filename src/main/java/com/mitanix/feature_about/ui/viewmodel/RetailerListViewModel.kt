package com.mitanix.feature_about.ui.viewmodel

import abouttracking.AnalyticsEvents
import abouttracking.AnalyticsEvents2
import abouttracking.AnalyticsEventsB
import app.analytics.AnalyticsScreen
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.ui.state2.ListViewModelEnabled
import app.ui.state2.Loadable
import app.listing.SingleEventLiveData
import model.Place
import navigation.AboutNavigator
import about.AboutPlaceViewModel

class RetailerListViewModel(
    private val aboutNavigator: AboutNavigator,
    private val listRepository: AboutPlaceViewModel,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(),
    ProgressViewModel, Loadable, ListViewModelEnabled {


    override val progress = MutableLiveData(false)
    override val loadingState = SingleEventLiveData<Unit>()
    /**
     * These overrides set the list screen's analytics keys, narrowed to the specific event
     * objects.
     */
    override val listKey: AnalyticsEventsB.AmenitiesParams = AnalyticsEventsB.AmenitiesParams
    override val viewKey: AnalyticsScreen = AnalyticsEvents2.ListScreen
    override val screenEvent: AnalyticsEvents.Refresh = AnalyticsEvents.Refresh
    override val action: AnalyticsEvents.Empty = AnalyticsEvents.Empty
    override fun repository() = listRepository

    /**
     * Only navigates; no analytics event is logged for opening a place.
     */
    fun openPlace(place: Place) {
        aboutNavigator.openPlaceDetail(place)
    }

    // Both supertypes observe onResume, so each default implementation is invoked explicitly
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        // Runs after the progress observer, so both react to the same resume in this order.
        super<Loadable>.onResume(owner)
    }

    /**
     * Hands the injected instance to the inherited interface members that require it.
     */
    override fun analytics(): FirebaseAnalytics {
        return firebaseAnalytics
    }
}

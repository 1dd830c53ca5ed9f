package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.analytics.AnalyticsAction
import events.PageTracker
import navigation.ProfileNavigator
import reservation2.GetReservationUseCase
import app.reservation.PagedReservationList
import app.ui.state2.ListViewModelEnabled
import tracking.PageTrackers
import tracking.ScreenType
import tracking.TrackingSource

/**
 * Reservation list screen. The delete use case is not kept as a property; only its result is
 * observed.
 */
class MyReservationListViewModel(
    private val profileNavigator: ProfileNavigator,
    override val listRepository: PagedReservationList,
    deleteReservationUseCase: GetReservationUseCase,
    firebaseAnalytics: FirebaseAnalytics
) : ViewModel(),
    ProgressViewModel,
    ListViewModelEnabled {

    override val tracker: AnalyticsAction? = null
    override val analytics: FirebaseAnalytics = firebaseAnalytics
    private val loading = MutableLiveData(false)
    override val trackingSource: TrackingSource.Reservation =
        TrackingSource.Reservation
    override val pageTracker: PageTracker =
        PageTrackers.Reservation
    override val screenType: ScreenType.Screen =
        ScreenType.Screen
    override val progress: MutableLiveData<Boolean> = loading

    init {
        // Observing the result from init covers the whole life of the view model.
        observeAll(deleteReservationUseCase.result)
    }

    /**
     * Exposes the same navigator instance for callers outside the view model.
     */
    val navigator =
        profileNavigator

    fun openCreateReservation() =
        profileNavigator.openDestination25()

}

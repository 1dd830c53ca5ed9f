/*
 * Backs the reservation list screen. Paging and refreshing come from PagedReservationList through
 * ListViewModelEnabled. Progress follows the loading stream of the injected reservation use case.
 * The screen also gets the navigator and can open the create-reservation destination.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsContext
import app.analytics.ProfileScreens
import navigation.ProfileNavigator
import reservation2.GetReservationUseCase
import app.reservation.PagedReservationList
import app.ui.state2.ListViewModelEnabled
import reservation.Reservation

class MyReservationListViewModel(
    private val profileNavigator: ProfileNavigator,
    override val listRepository: PagedReservationList,
    deleteReservationUseCase: GetReservationUseCase,
    override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(),
    ProgressViewModel,
    ListViewModelEnabled<Reservation> {

    override val refreshAction: AnalyticsAction? = null
    override val loadMoreAction: AnalyticsAction? = null
    private val loading = MutableLiveData(false)
    /**
     * Unlike the invitation list, no analytics context is set here.
     */
    override val context: AnalyticsContext? = null
    override val screen = ProfileScreens.MyReservationList
    override val progress: MutableLiveData<Boolean> = loading

    init {
        // The use case is used only for its loading stream and is not kept as a property.
        observeSources(deleteReservationUseCase.loading)
    }

    /**
     * The same ProfileNavigator instance, exposed for callers outside this view model.
     */
    val navigator =
        profileNavigator

    fun openCreateReservation() =
        profileNavigator.openDestination25()

}

/*
 * Backs a list of the signed-in user's parking reservations, with an action sheet for the row the
 * user picks. selectReservation stores the row in selectedReservation and opens the sheet. Each
 * sheet action reads that field and then calls hideLoading, which clears it and closes the sheet.
 * Delete and release build their requests from the signed-in user name and the selected
 * reservation's uuid, and do nothing when either is null. A success reloads listRepository;
 * failures show a message through MessageNotifier.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.domain.entity.ParkingReservation
import app.account.SignedInUserRepository
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsScreen
import app.listing.SingleEventLiveData
import app.parking.ParkingReservationListRepository
import access.checkin.ParkingReservationRelease
import access.checkin.ParkingWidgetUseCase
import com.mitanix.component_access.R
import app.analytics.AnalyticsContext
import app.analytics.ParkingScreen
import app.storage.MessageNotifier
import app.ui.state2.ListViewModelEnabled
import app.ui.state2.Loadable
import app.util.ifBothNonNull
import app.util2.CoroutineLauncher
import license.access.LicenseAccessView

class ParkingUserReservationListViewModel(private val accessNavigator: LicenseAccessView,
                                          private val signedInUserRepository: SignedInUserRepository,
                                          override val listRepository: ParkingReservationListRepository,
                                          private val deleteParkingReservationUseCase: ParkingWidgetUseCase,
                                          private val releaseParkingReservationUseCase: ParkingReservationRelease,
                                          override val firebaseAnalytics: FirebaseAnalytics) :
        ViewModel(), ProgressViewModel, Loadable, ListViewModelEnabled<ParkingReservation> {
    /** The reservation whose action sheet is open. */
    var selectedReservation: ParkingReservation? = null
        private set
    override val progress = MutableLiveData(false)
    override val loadingState = SingleEventLiveData<Boolean>()
    override val context: AnalyticsContext? = null
    override val loadMoreAction: AnalyticsAction? = null
    override val refreshAction: AnalyticsAction? = null
    /**
     * True only when the user, its permissions and the appParkingReservation flag are all present
     * and the flag is true; a signed-out user or missing permissions give false.
     */
    val privilegeState = signedInUserRepository.valueState.map { it?.permissions?.appParkingReservation == true }
    override val screen: AnalyticsScreen = ParkingScreen.ParkingUserReservations

    /** Opens the reservation's action sheet. */
    fun selectReservation(reservation: ParkingReservation) {
        selectedReservation = reservation
        showLoading()
    }

    /** Closing the sheet clears the selection. */
    override fun hideLoading() {
        // Cleared first, so after any sheet action selectedReservation is null and later actions
        // fall through their null checks until a row is selected again.
        selectedReservation = null
        super.hideLoading()
    }

    /** The sheet's reload: closes it and loads the list again (also on each return to the screen). */
    override fun reload() {
        hideLoading()
        listRepository.refresh()
    }

    init {
        // Feeds the delete and release use cases' loading flags into observeSources at
        // construction, before any request can start.
        observeSources(deleteParkingReservationUseCase.loading, releaseParkingReservationUseCase.loading)
    }

    fun deleteSelectedReservation() {
        // If the user name or the selection is null, no request is sent, but the sheet still
        // closes below.
        ifBothNonNull(signedInUserRepository.getUserName(), selectedReservation) { userUuid, parkingReservation ->
            deleteParkingReservationUseCase.execute(ParkingWidgetUseCase.Input(userUuid, parkingReservation.uuid)) { result ->
                when (result) {
                    is ParkingWidgetUseCase.ParkingWidgetResult.Success -> {
                        // Only success reloads the list; the error branch shows nothing when the
                        // exception has no message.
                        listRepository.refresh()
                    }
                    is ParkingWidgetUseCase.ParkingWidgetResult.ConnectionFailed -> MessageNotifier.showStringResource(R.string.error_no_connection)
                    is ParkingWidgetUseCase.ParkingWidgetResult.Error -> result.exception.message?.let { MessageNotifier.showMessage(it) }
                }
            }
        }
        // Runs as soon as the request is handed off, not when it finishes; the Input already holds
        // the reservation's uuid, so clearing the selection does not change what is deleted.
        hideLoading()
    }

    fun clearSelection() {
        // Passes null to showLicenseDetails and leaves selectedReservation and the sheet
        // untouched.
        accessNavigator.showLicenseDetails(null)
    }

    fun showReservationDetails() {
        // Navigation is skipped when nothing is selected, yet hideLoading runs either way.
        selectedReservation?.let {
            accessNavigator.showLicenseDetailsEdit(it)
        }
        hideLoading()
    }

    fun showSelectedReservation() {
        selectedReservation?.let {
            accessNavigator.showLicenseDetails(it)
        }
        hideLoading()
    }

    fun releaseReservation(releaseParkingTime: ParkingReservationRelease.ReleaseTime) {
        val userUuid = signedInUserRepository.getUserName()
        val parkingReservationUuid: String? = selectedReservation?.uuid
        // The selection's uuid is read once above, before hideLoading below clears it;
        // releaseParkingTime goes into the request unchanged.
        ifBothNonNull(userUuid, parkingReservationUuid) { uuid, reservationUuid ->
            releaseParkingReservationUseCase.execute(ParkingReservationRelease.ReleaseInput(uuid, reservationUuid, releaseParkingTime)) { result ->
                when (result) {
                    is ParkingReservationRelease.ReleaseResult.Success -> {
                        // The success message and list refresh run in a launched coroutine, while
                        // failure messages are shown straight from the callback.
                        CoroutineLauncher.launch {
                            MessageNotifier.showStringResource(R.string.parking_reservation_released)
                            listRepository.refresh()
                        }
                    }
                    is ParkingReservationRelease.ReleaseResult.ConnectionFailed -> MessageNotifier.showStringResource(R.string.error_no_connection)
                    is ParkingReservationRelease.ReleaseResult.Error -> result.exception.message?.let { MessageNotifier.showMessage(it) }
                }
            }
        }
        hideLoading()
    }

    // Both interfaces bring their own onResume behaviour; run both.
    override fun onResume(owner: LifecycleOwner) {
        // ProgressViewModel's handler runs before Loadable's.
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }
}

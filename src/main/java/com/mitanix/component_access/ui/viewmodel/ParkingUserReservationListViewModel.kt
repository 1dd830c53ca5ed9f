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
import app.link.NavItem
import app.listing.SingleEventLiveData
import app.parking.ParkingReservationListRepository
import access.checkin.ParkingReservationRelease
import access.checkin.ParkingWidgetUseCase
import resources.beta.BetaIdsJ
import app.storage.MessageNotifier
import tracking.TrackedFeature
import tracking.TrackedItem
import tracking.TrackedScreen
import viewstate.SelectableActionSheetViewModel
import viewstate.TrackedListViewModel
import util.ifBothNonNull
import coroutines.launchCoroutine
import license.access.LicenseAccessView

/**
 * Holds the selected reservation row and runs delete and release on it for the signed-in user.
 * Observers are registered after each action and unregistered only when a delete or release
 * succeeds.
 */
class ParkingUserReservationListViewModel(private val accessNavigator: LicenseAccessView,
                                          private val signedInUserRepository: SignedInUserRepository,
                                          override val listRepository: ParkingReservationListRepository,
                                          private val deleteParkingReservationUseCase: ParkingWidgetUseCase,
                                          private val releaseParkingReservationUseCase: ParkingReservationRelease,
                                          override val firebaseAnalytics: FirebaseAnalytics) :
        ViewModel(), ProgressViewModel, SelectableActionSheetViewModel, TrackedListViewModel {
    private var selectedReservation: NavItem? = null
    override val progress = MutableLiveData(false)
    override val loadingStateValue = SingleEventLiveData()
    override var pendingStateValue: AnalyticsAction? = null
        private set
    override val deleteStateValue: TrackedFeature.Parking = TrackedFeature.Parking
    override val releaseStateValue: TrackedItem.Reservations = TrackedItem.Reservations
    /**
     * Emits the user's hasParking flag and follows each change to the signed-in user.
     */
    val privilegeState = signedInUserRepository.user.map { it.privileges.hasParking }
    override val defaultFilter: AnalyticsScreen = TrackedScreen.ReservationList

    override var selected: NavItem?
        get() = selectedReservation
        set(value) {
            selectedReservation = value
        }

    init {
        bindLiveData(deleteParkingReservationUseCase.loadingState)
    }

    fun deleteSelectedReservation() {
        // Nothing is sent if the user name or the selection is null. The item must be a
        // ParkingReservation, or the cast throws.
        ifBothNonNull(signedInUserRepository.userName, selectedReservation) { userUuid, parkingReservationUuid ->
            deleteParkingReservationUseCase.execute(ParkingWidgetUseCase.ParkingWidgetInput(userUuid, (parkingReservationUuid.item as ParkingReservation).uuid)) { result ->
                when (result) {
                    is ParkingWidgetUseCase.ParkingWidgetResult.Success -> {
                        // Only a successful delete unregisters. After a connection failure or an
                        // error, observers stay registered.
                        unregisterObservers()
                    }
                    is ParkingWidgetUseCase.ParkingWidgetResult.ConnectionFailed -> MessageNotifier.showStringResource(BetaIdsJ.error_no_connection)
                    is ParkingWidgetUseCase.ParkingWidgetResult.Error -> result.exception.message?.let { MessageNotifier.showMessage(it) }
                }
            }
        }
        // This runs on every call, even when nothing was sent because a value was null.
        registerObservers()
    }

    fun clearSelection() {
        // Only null is passed to the navigator. selectedReservation keeps its value.
        accessNavigator.showLicenseDetails(null)
    }

    fun showReservationDetails() {
        (selectedReservation?.item as ParkingReservation?)?.let {
            accessNavigator.showLicenseDetailsEdit(it)
        }
        registerObservers()
    }

    fun showSelectedReservation() {
        selectedReservation?.let {
            accessNavigator.showLicenseDetails(it.item as ParkingReservation?)
        }
        registerObservers()
    }

    fun releaseReservation(releaseParkingTime: ParkingReservationRelease.ReleaseTime) {
        val userUuid = signedInUserRepository.userName
        val parkingReservationUuid: String? = (selectedReservation?.item as ParkingReservation?)?.uuid
        ifBothNonNull(userUuid, parkingReservationUuid) { uuid, reservationUuid ->
            releaseParkingReservationUseCase.execute(ParkingReservationRelease.ReleaseInput(uuid, reservationUuid, releaseParkingTime)) { result ->
                when (result) {
                    is ParkingReservationRelease.ReleaseResult.Success -> {
                        // Unlike a successful delete, the message and the unregistering run inside
                        // launchCoroutine. The failure branches show their message directly.
                        launchCoroutine {
                            MessageNotifier.showStringResource(BetaIdsJ.parking_reservation_released)
                            unregisterObservers()
                        }
                    }
                    is ParkingReservationRelease.ReleaseResult.ConnectionFailed -> MessageNotifier.showStringResource(BetaIdsJ.error_no_connection)
                    is ParkingReservationRelease.ReleaseResult.Error -> result.exception.message?.let { MessageNotifier.showMessage(it) }
                }
            }
        }
        registerObservers()
    }

    // Both interfaces bring their own onResume behaviour; run both.
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<SelectableActionSheetViewModel>.onResume(owner)
    }
}

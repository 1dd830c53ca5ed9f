package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.domain.entity.LicensePlate
import resources.beta.BetaIdsJ
import tracking.TrackedService
import app.storage.MessageNotifier
import app.parking.ParkingCardListRepository
import access.checkin.LicensePlateReservationLookup
import access.checkin.LicensePlateEditUseCase
import app.account.SignedInUserRepository
import settings.repository.SettingsRepository
import app.listing.SingleEventLiveData
import viewstate.ActionSheetViewModel
import analytics.trackEvent
import events.AnalyticsEvent
import license.access.LicenseAccessView
import tracking.TrackedFeature
import tracking.TrackedItem
import tracking.TrackedScreen

/**
 * Holds the user's license plates and the plate chosen for edit and delete. Each edit or delete is
 * followed by a list refresh.
 */
class ParkingViewModel(private var preselectedLicensePlateId: String?,
                       signedInUserRepository: SignedInUserRepository,
                       settingsRepository: SettingsRepository,
                       private val listRepository: ParkingCardListRepository,
                       private val editLicensePlateUseCase: LicensePlateEditUseCase,
                       private val deleteLicensePlateUseCase: LicensePlateReservationLookup,
                       private val accessNavigator: LicenseAccessView,
                       private val firebaseAnalytics: FirebaseAnalytics,
                       accessMessageRepository: AccessMessageRepository,
        ) : ViewModel(), ProgressViewModel, ActionSheetViewModel {
    override val progress = MutableLiveData(false)
    override val loadingStateValue = SingleEventLiveData()
    private var selectedLicensePlate: LicensePlate? = null
    private val licensePlates = listRepository.getList().map {
        // The default comes from the unsorted list, and an existing selection is never replaced.
        // For [A(false), B(true), C(false)], A is selected while the list shows [B, A, C], because
        // sortedBy keeps equal keys in order. A null list leaves the selection unchanged.
        selectedLicensePlate = selectedLicensePlate ?: it?.firstOrNull()
        // plates not marked as default go last
        it?.sortedBy { plate -> plate.isDefault == false }
    }
    private val preselectState = settingsRepository.settings
    private val userState = signedInUserRepository.user
    private val accessMessages = accessMessageRepository.getList()

    init {
        // Progress follows all three sources: edit, delete and list loading.
        bindLiveData(editLicensePlateUseCase.loadingState, deleteLicensePlateUseCase.loadingState, listRepository.loadingState)
    }

    val licensePlatesValue: LiveData<List<LicensePlate>?> = licensePlates

    val preselectedId: String?
        get() = preselectedLicensePlateId

    var selected: LicensePlate?
        get() = selectedLicensePlate
        set(value) {
            selectedLicensePlate = value
        }

    val preselectStateValue
        get() = preselectState

    val userStateValue
        get() = userState

    fun navigateToLicensePlates(licensePlate: LicensePlate? = null, preselectActive: Boolean = false) {
        accessNavigator.showLicensePlates(licensePlate, preselectActive)
    }

    fun deleteLicensePlate() {
        // Throws before any request when no plate is selected.
        val licensePlateInput = LicensePlateReservationLookup.LicensePlateInput(selectedLicensePlate?.id ?: throw NullPointerException())
        deleteLicensePlateUseCase.execute(licensePlateInput) { result ->
            when (result) {
                is LicensePlateReservationLookup.LicensePlateResult.Success -> {
                    // After the refresh, the map above keeps the deleted plate as selected,
                    // because it only fills a null selection.
                    registerObservers()
                    listRepository.refresh()
                    MessageNotifier.showStringResource(BetaIdsJ.license_plate_deleted)
                }
                is LicensePlateReservationLookup.LicensePlateResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(BetaIdsJ.error_no_connection)
                }
                is LicensePlateReservationLookup.LicensePlateResult.Error -> {
                    handleApiError(result.apiError)
                }
            }
        }
    }

    fun selectLicensePlate(licensePlate: LicensePlate) {
        firebaseAnalytics.trackEvent(
            AnalyticsEvent.SuccessEvent,
            null,
            TrackedItem.LicensePlates,
            TrackedFeature.Parking,
            TrackedService.Parking,
            TrackedScreen.LicensePlateList,
        )
        // The tracking event is sent before the selection changes.
        selectedLicensePlate = licensePlate
        showLoading()
    }

    fun editLicensePlate() {
        // Both the number and the id must be present, or it throws before any request is sent.
        val licensePlateEditInput = LicensePlateEditUseCase.LicensePlateEditInput(selectedLicensePlate?.number ?: throw NullPointerException(), selectedLicensePlate?.id ?: throw NullPointerException(), true)
        editLicensePlateUseCase.execute(licensePlateEditInput) { result ->
            when (result) {
                is LicensePlateEditUseCase.LicensePlateEditResult.Success -> {
                    registerObservers()
                    listRepository.refresh()
                    MessageNotifier.showStringResource(BetaIdsJ.license_plate_saved)
                }
                is LicensePlateEditUseCase.LicensePlateEditResult.ConnectionFailed -> MessageNotifier.showStringResource(BetaIdsJ.error_no_connection)
                is LicensePlateEditUseCase.LicensePlateEditResult.Error -> handleApiError(result.apiError)
            }
        }
    }

    fun setPreselectedLicensePlateId(id: String?) {
        // Only the stored id changes. selectedLicensePlate is not touched.
        preselectedLicensePlateId = id
    }

    // error code 90010 has its own message; other errors show the server's text
    private fun handleApiError(apiError: ApiError) {
        // A null code takes the else branch. A missing user_message shows nothing.
        if (apiError.code?.toInt() == 90010) {
            MessageNotifier.showStringResource(BetaIdsJ.license_plate_rejected)
        } else {
            apiError.user_message?.let { MessageNotifier.showMessage(it) }
        }
    }

    /**
     * The list is refreshed every time this runs, after both interface versions have run.
     */
    override fun f(owner: LifecycleOwner) {
        super<ProgressViewModel>.f(owner)
        super<ActionSheetViewModel>.f(owner)
        listRepository.refresh()
    }

    // Both interfaces bring their own onResume behaviour; run both.
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<ActionSheetViewModel>.onResume(owner)
    }
}

/*
 * Drives the parking screen that lists the user's license plates and lets the user pick one for an
 * action sheet to edit or delete it. The plate list comes from listRepository through a mapping
 * that also sets a default selection and moves non-default plates last. selectLicensePlate logs an
 * analytics event, records the plate and opens the sheet. editLicensePlate and deleteLicensePlate
 * send the recorded plate to their use cases; on success they close the sheet, reload the list and
 * show a confirmation.
 */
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
import com.mitanix.component_access.R
import app.storage.MessageNotifier
import app.parking.ParkingCardListRepository
import access.checkin.LicensePlateReservationLookup
import access.checkin.LicensePlateEditUseCase
import app.account.SignedInUserRepository
import settings.repository.SettingsRepository
import app.listing.SingleEventLiveData
import app.ui.state2.Loadable
import app.analytics.logActionResult
import app.analytics.ParkingAction
import app.analytics.ParkingEventName
import app.analytics.ParkingScreen
import app.analytics.event.ActionResultType
import license.access.LicenseAccessView

class ParkingViewModel(private var preselectedLicensePlateId: String?,
                       signedInUserRepository: SignedInUserRepository,
                       settingsRepository: SettingsRepository,
                       private val listRepository: ParkingCardListRepository,
                       private val editLicensePlateUseCase: LicensePlateEditUseCase,
                       private val deleteLicensePlateUseCase: LicensePlateReservationLookup,
                       private val accessNavigator: LicenseAccessView,
                       private val firebaseAnalytics: FirebaseAnalytics,
                       accessMessageRepository: AccessMessageRepository,
        ) : ViewModel(), ProgressViewModel, Loadable {
    override val progress = MutableLiveData(false)
    override val loadingState = SingleEventLiveData<Boolean>()
    private var selectedLicensePlate: LicensePlate? = null
    /**
     * When no plate is selected yet, the first plate in the repository's order becomes the
     * selection, taken before sorting, so it need not be the default plate. For example, [B not
     * default, A default] selects B and emits [A, B]. androidx map runs only while its result is
     * observed, so this happens only once licensePlatesValue has an active observer.
     */
    private val licensePlates = listRepository.list.map {
        selectedLicensePlate = selectedLicensePlate ?: it?.firstOrNull()
        // plates not marked as default go last
        it?.sortedBy { plate -> plate.isDefault == false }
    }
    private val preselectState = settingsRepository.valueState
    private val userState = signedInUserRepository.valueState
    private val accessMessages = accessMessageRepository.list

    init {
        // Binds edit, delete and list loading together as this view model's progress sources
        // through ProgressHelper.
        ProgressViewModel.ProgressHelper.bindProgressSources(this, editLicensePlateUseCase.loading, deleteLicensePlateUseCase.loading, listRepository.loading)
    }

    val licensePlatesValue: LiveData<List<LicensePlate>?> = licensePlates

    /**
     * Returns the constructor value until setPreselectedLicensePlateId replaces it; nothing in
     * this class applies it to selected.
     */
    val preselectedId: String?
        get() = preselectedLicensePlateId

    /**
     * Unlike selectLicensePlate, setting this neither logs analytics nor opens the sheet.
     */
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
        accessNavigator.actionFromAccessToAddLicensePlateDialog(licensePlate, preselectActive)
    }

    fun deleteLicensePlate() {
        // Requires a selected plate; with none, this throws NullPointerException before any
        // request is made.
        val licensePlateInput = LicensePlateReservationLookup.Input(selectedLicensePlate?.uuid ?: throw NullPointerException())
        deleteLicensePlateUseCase.execute(licensePlateInput) { result ->
            when (result) {
                is LicensePlateReservationLookup.LicensePlateResult.Success -> {
                    // Only success closes the sheet, and on failure it stays open. hideLoading is
                    // not overridden here, so selectedLicensePlate survives the close.
                    hideLoading()
                    listRepository.refresh()
                    MessageNotifier.showStringResource(R.string.license_plate_deleted)
                }
                is LicensePlateReservationLookup.LicensePlateResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(R.string.error_no_connection)
                }
                is LicensePlateReservationLookup.LicensePlateResult.Error -> {
                    handleApiError(result.apiError)
                }
            }
        }
    }

    fun selectLicensePlate(licensePlate: LicensePlate) {
        // The event is logged as a success before the selection changes.
        firebaseAnalytics.logActionResult(
            ActionResultType.EventSuccess,
            null,
            ParkingAction.SelectLicensePlate,
            eventName = ParkingEventName,
            screen = ParkingScreen.LicensePlate,
        )
        selectedLicensePlate = licensePlate
        showLoading()
    }

    fun editLicensePlate() {
        // Sends the selected plate's current text and uuid, together with true. A missing
        // selection or text throws NullPointerException before the request.
        val licensePlateEditInput = LicensePlateEditUseCase.Input(selectedLicensePlate?.licensePlate ?: throw NullPointerException(), selectedLicensePlate?.uuid ?: throw NullPointerException(), true)
        editLicensePlateUseCase.execute(licensePlateEditInput) { result ->
            when (result) {
                is LicensePlateEditUseCase.LicensePlateEditResult.Success -> {
                    // Same order as delete: close the sheet, reload the list, then confirm.
                    hideLoading()
                    listRepository.refresh()
                    MessageNotifier.showStringResource(R.string.license_plate_saved)
                }
                is LicensePlateEditUseCase.LicensePlateEditResult.ConnectionFailed -> MessageNotifier.showStringResource(R.string.error_no_connection)
                is LicensePlateEditUseCase.LicensePlateEditResult.Error -> handleApiError(result.apiError)
            }
        }
    }

    fun setPreselectedLicensePlateId(id: String?) {
        preselectedLicensePlateId = id
    }

    // error code 90010 has its own message; other errors show the server's text
    private fun handleApiError(apiError: ApiError) {
        // A null code falls to the else branch, and when user_message is also null, no message
        // appears.
        if (apiError.code?.toInt() == 90010) {
            MessageNotifier.showStringResource(R.string.license_plate_rejected)
        } else {
            apiError.user_message?.let { MessageNotifier.showMessage(it) }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super<ProgressViewModel>.onStart(owner)
        super<Loadable>.onStart(owner)
        // Runs after both interface handlers, so the plate list reloads every time the screen
        // starts.
        listRepository.refresh()
    }

    /** Closes the plate's action sheet (the sheet's actions and a return to the screen run it). */
    override fun reload() = hideLoading()

    // Both interfaces bring their own onResume behaviour; run both.
    override fun onResume(owner: LifecycleOwner) {
        // ProgressViewModel's handler runs first, then Loadable's.
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }
}

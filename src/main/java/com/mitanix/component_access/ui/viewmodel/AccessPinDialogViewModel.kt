/*
 * Backs a PIN dialog for a single card format. It holds the typed PIN as Compose state and exposes
 * the stored card-format list as a StateFlow. It runs the same requirement check that routes to
 * the camera, card issue or PIN screen. The init block binds progress to the use case's loading
 * source, so the spinner follows the check without being set by hand. savePin copies the PIN into
 * DralaniaAccess.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.compose.runtime.mutableStateOf
import app.access.command.AccessAction
import app.parking.CardFormatRepository
import access.checkin.AccessRequirementsUseCase
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import license.access.LicenseAccessView

class AccessPinDialogViewModel(
    val cardFormat: CardFormatNewJson,
    private val cardFormatRepository: CardFormatRepository,
    private val checkAccessPinCameraUseCase: AccessRequirementsUseCase,
    private val accessNavigator: LicenseAccessView
) : ViewModel(), ProgressViewModel {

    /**
     * Compose state, so UI that reads pin recomposes when it changes.
     */
    private val pinState = mutableStateOf("")
    /**
     * Lazily starts collecting at the first subscriber and keeps collecting for the life of
     * viewModelScope; the value is null until the repository's LiveData emits.
     */
    val cardFormatList =
        cardFormatRepository.list.asFlow().stateIn(viewModelScope, SharingStarted.Lazily, null)

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    init {
        // The binding is made at construction, so progress already follows the use case before
        // startAccessCheck is first called.
        ProgressViewModel.ProgressHelper.bindProgressSources(this, checkAccessPinCameraUseCase.loading)
    }

    fun startAccessCheck() {
        viewModelScope.launch(Dispatchers.IO) {
            checkAccessPinCameraUseCase.execute(AccessRequirementsUseCase.Input(cardFormat)) {
                when (it) {
                    is AccessRequirementsUseCase.AccessRequirement.CameraRequired -> {
                        accessNavigator.onCardFormatSelected(cardFormat)
                    }

                    is AccessRequirementsUseCase.AccessRequirement.NotRequired -> {
                        DralaniaAccess.performAccessAction(
                            cardFormat.cardProvider,
                            AccessAction.IssueCard(cardFormat)
                        )
                        accessNavigator.showCardFormatError(cardFormat)
                    }

                    is AccessRequirementsUseCase.AccessRequirement.PinRequired -> {
                        accessNavigator.showCardFormat(cardFormat)
                    }
                }

            }
        }
    }

    var pin: String
        get() = pinState.value
        set(value) {
            pinState.value = value
        }

    fun clearCardFormats() {
        // This replaces the stored card-format list with an empty one.
        cardFormatRepository.saveList(emptyList())
    }

    fun savePin() {
        // This copies the PIN's current value into the library's shared field, so edits made
        // afterwards are not seen there until savePin runs again.
        DralaniaAccess.userCardPin = pin
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

}

/*
 * Holds the PIN typed in a dialog and submits it through the PIN updater, turning each result into
 * the matching callback and a user message on failure. The PIN lives in Compose state so edits
 * recompose the UI, and progress is tied to the updater's loading source at construction.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel

import app.parking.CardFormatRepository
import app.storage.MessageNotifier
import access.checkin.PinUpdater
import access.checkin.PinUpdater.Input as PinInput
import access.checkin.PinUpdater.PinUpdateResult
import license.access.LicenseAccessView
import com.mitanix.component_access.R

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class SetNewAccessPinDialogViewModel(
    cardFormatRepository: CardFormatRepository,
    private val accessNavigator: LicenseAccessView,
    private val updateCardPinUseCase: PinUpdater,
) : ViewModel(), ProgressViewModel {


    override val progress = MutableLiveData(false)

    /**
     * Compose snapshot state, so a UI reading pin recomposes when it changes.
     */
    private val pinState = mutableStateOf("")

    var pin: String
        get() = pinState.value
        set(value) {
            pinState.value = value
        }

    /**
     * Stays null until first collected, then follows the repository list.
     */
    val cardFormats = cardFormatRepository.list.asFlow().stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        null
    )

    init {
        ProgressViewModel.ProgressHelper.bindProgressSources(
            this,
            updateCardPinUseCase.loading,
        )
    }

    fun submitPin(
        onSuccessCallback: () -> Unit,
        onErrorCallback: () -> Unit
    ) {
        // Sends whatever pin holds when this is called.
        updateCardPinUseCase.execute(
            PinInput(
                pin
            )
        ) { result ->
            when (result) {
                is PinUpdateResult.Success -> {
                    onSuccessCallback.invoke()
                }
                is PinUpdateResult.ConnectionFailed -> {
                    // A connection failure shows the shared connection error string, not a server
                    // message.
                    MessageNotifier.showStringResource(R.string.connection_error_common)
                    onErrorCallback.invoke()
                }

                is PinUpdateResult.Error -> {
                    // The user-facing message wins, with the raw error as a fallback; when both
                    // are null nothing is shown, but the error callback still runs.
                    val errorMessage = result.apiError.user_message ?: result.apiError.error
                    if (null != errorMessage) {
                        MessageNotifier.showMessage(errorMessage)
                    }
                    onErrorCallback.invoke()
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) = super.onResume(owner)
}

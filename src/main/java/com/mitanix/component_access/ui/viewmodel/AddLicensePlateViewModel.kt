package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.domain.entity.LicensePlate
import livedata.SingleEventLiveData
import app.ui.state2.Loadable
import app.storage.MessageNotifier
import app.parking.ParkingCardListRepository
import resources.StringIds
import settings.repository.SettingsRepository
import access.checkin.LicensePlateEditUseCase
import access.checkin.LicensePlateUseCase

class AddLicensePlateViewModel(
    val selectedLicensePlateItem: LicensePlate?,
    private val preselectActive: Boolean,
    settingsRepository: SettingsRepository,
    private val listRepository: ParkingCardListRepository,
    private val addLicensePlateUseCase: LicensePlateUseCase,
    private val editLicensePlateUseCase: LicensePlateEditUseCase,
) : ViewModel(),
    ProgressViewModel,
    Loadable {

    override val progress: MutableLiveData<Boolean?> = MutableLiveData(false)
    override val loadingState: SingleEventLiveData = SingleEventLiveData()

    /**
     * Code 90010 shows its own fixed string. Any other error shows the server's user_message, and
     * nothing at all when that is null.
     */
    private fun showError(apiError: ApiError) =
        when (apiError.code) {
            // API error code that has its own message
            90010 ->
                MessageNotifier.showStringResource(StringIds.licensePlateExists)
            else ->
                apiError.user_message?.let { MessageNotifier.showMessage(it) }
        }

    val settings = settingsRepository.observeSettings()

    /**
     * Setting the value also flags switchDefault, so the toggle counts as touched even when the
     * value does not change.
     */
    fun setDefaultActive(checked: Boolean) {
        defaultActive.value = checked
        switchDefault.value = true
    }

    val switchDefault = MutableLiveData(false)
    val plateError = MutableLiveData<String?>()

    val defaultActive = MutableLiveData(true)

    /**
     * Progress from both use cases and the plate list all feed the same progress/loading state.
     */
    init {
        observeSources(
            addLicensePlateUseCase.progressSource(),
            editLicensePlateUseCase.progressSource(),
            listRepository.observeList()
        )
    }

    fun createLicensePlate(
        licensePlate: String,
        switchDefaultActive: Boolean?,
        onLicensePlateCreatedCallback: () -> Unit
    ) {
        addLicensePlateUseCase.execute(
            LicensePlateUseCase.Input(
                licensePlateNumber = licensePlate,
                switchDefaultPlate = switchDefaultActive
            )
        ) { result ->
            when (result) {
                is LicensePlateUseCase.Result.Success -> {
                    reload()
                    listRepository.invalidate()
                    onLicensePlateCreatedCallback()
                    MessageNotifier.showStringResource(StringIds.licensePlateAdded)
                }
                is LicensePlateUseCase.Result.Error -> {
                    showError(result.apiError)
                }
                is LicensePlateUseCase.Result.ConnectionFailed -> {
                    MessageNotifier.showStringResource(StringIds.connectionFailed)
                }
            }
        }
    }

    /**
     * Needs selectedLicensePlateItem; with no selected item the uuid lookup throws a
     * NullPointerException.
     */
    fun editLicensePlate(
        licensePlate: String,
        onLicensePlateEditedCallback: () -> Unit
    ) {
        val uuid = selectedLicensePlateItem?.uuid!!
        // A null defaultActive is sent as false, not left unset.
        editLicensePlateUseCase.execute(
            LicensePlateEditUseCase.LicensePlateEditInput(
                licensePlateNumber = licensePlate,
                uuid = uuid,
                switchDefaultPlate = defaultActive.value == true
            )
        ) { result ->
            when (result) {
                is LicensePlateEditUseCase.LicensePlateEditResult.Success -> {
                    reload()
                    listRepository.invalidate()
                    onLicensePlateEditedCallback()
                    MessageNotifier.showStringResource(StringIds.licensePlateEdited)
                }
                is LicensePlateEditUseCase.LicensePlateEditResult.Error -> {
                    showError(result.apiError)
                }
                is LicensePlateEditUseCase.LicensePlateEditResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(StringIds.connectionFailed)
                }
            }
        }
    }

    /**
     * Any edit clears the shown plate error and flags switchDefault, so the default switch is sent
     * with the next request.
     */
    fun onPlateTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        plateError.value = null
        switchDefault.value = true
    }

    override fun observeSources(vararg datas: LiveData<*>) {
        super.observeSources(*datas)
    }

    /**
     * Both supertypes provide onResume, so each one must be called explicitly.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
        listRepository.refreshIfExpired()
        // Runs on every resume, so a user's unchecked default is reset to true each time the
        // screen returns.
        if (preselectActive) setDefaultActive(true)
    }

    /**
     * ProgressViewModel and Loadable both define reload(), so Loadable's is picked here.
     */
    override fun reload() = super<Loadable>.reload()
}

/*
 * Drives the add-or-edit license plate screen. createLicensePlate and editLicensePlate each run a
 * use case with the typed plate. On success they end the loading state through reload(), refresh
 * the parking card list, call the screen's callback and show a confirmation. API errors go through
 * showError, and connection failures show a fixed message. In init the progress flag is bound to
 * the loading of both use cases and the list repository. defaultActive holds the default-plate
 * choice that edits send, and switchDefault is raised whenever the user touches the switch or the
 * plate text.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.domain.entity.LicensePlate
import app.listing.SingleEventLiveData
import app.ui.state2.Loadable
import app.storage.MessageNotifier
import app.parking.ParkingCardListRepository
import eu.dralania.cde.pragastudios.R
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

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)
    override val loadingState = SingleEventLiveData<Boolean>()

    /**
     * Code 90010 shows its string resource. Any other code shows the server's user_message, and
     * shows nothing when that is null.
     */
    private fun showError(apiError: ApiError) =
        when (apiError.code) {
            // API error code that has its own message
            90010 ->
                MessageNotifier.showStringResource(R.string.license_plate_exists)
            else ->
                apiError.user_message?.let { MessageNotifier.showMessage(it) }
        }

    val settings = settingsRepository.observeSettings()

    fun setDefaultActive(checked: Boolean) {
        defaultActive.value = checked
        switchDefault.value = true
    }

    val switchDefault = MutableLiveData(false)
    val plateError = MutableLiveData<String?>()

    /**
     * Starts true. editLicensePlate sends default only when this is exactly true, so a null value
     * counts as false.
     */
    val defaultActive = MutableLiveData(true)

    init {
        ProgressViewModel.ProgressHelper.bindProgressSources(
            this,
            addLicensePlateUseCase.loading,
            editLicensePlateUseCase.loading,
            listRepository.loading
        )
    }

    /**
     * Unlike editing, the default flag comes from the caller and may be null, and defaultActive is
     * not read here. The callback runs on success only, before the confirmation message.
     */
    fun createLicensePlate(
        licensePlate: String,
        switchDefaultActive: Boolean?,
        onLicensePlateCreatedCallback: () -> Unit
    ) {
        addLicensePlateUseCase.execute(
            LicensePlateUseCase.Input(
                licensePlate = licensePlate,
                default = switchDefaultActive
            )
        ) { result ->
            when (result) {
                is LicensePlateUseCase.Result.Success -> {
                    reload()
                    listRepository.refresh()
                    onLicensePlateCreatedCallback()
                    MessageNotifier.showStringResource(R.string.license_plate_added)
                }
                is LicensePlateUseCase.Result.Error -> {
                    showError(result.apiError)
                }
                is LicensePlateUseCase.Result.ConnectionFailed -> {
                    MessageNotifier.showStringResource(R.string.connection_failed)
                }
            }
        }
    }

    fun editLicensePlate(
        licensePlate: String,
        onLicensePlateEditedCallback: () -> Unit
    ) {
        // Editing needs an existing plate: a null selectedLicensePlateItem or uuid throws here,
        // before any request is made.
        val uuid = selectedLicensePlateItem?.uuid!!
        editLicensePlateUseCase.execute(
            LicensePlateEditUseCase.Input(
                licensePlate = licensePlate,
                licensePlateUuid = uuid,
                default = defaultActive.value == true
            )
        ) { result ->
            when (result) {
                is LicensePlateEditUseCase.LicensePlateEditResult.Success -> {
                    reload()
                    listRepository.refresh()
                    onLicensePlateEditedCallback()
                    MessageNotifier.showStringResource(R.string.license_plate_edited)
                }
                is LicensePlateEditUseCase.LicensePlateEditResult.Error -> {
                    showError(result.apiError)
                }
                is LicensePlateEditUseCase.LicensePlateEditResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(R.string.connection_failed)
                }
            }
        }
    }

    /**
     * Any change to the plate text clears the shown plate error and marks switchDefault, whatever
     * the edit was.
     */
    fun onPlateTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        plateError.value = null
        switchDefault.value = true
    }

    /**
     * Both supertypes define onResume, so each is called by name. With preselectActive set, every
     * resume puts defaultActive back to true, even after the user turned it off.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
        listRepository.refreshIfExpired()
        if (preselectActive) setDefaultActive(true)
    }

    /** Ends the shown loading state. */
    override fun reload() = hideLoading()
}

/*
 * Backs a dialog for one card format. Its flags read the access message repository on every
 * access. navigateToIssue hands the format to the navigator, and performCardAction asks the access
 * library for a CheckCard on the format's provider. While the dialog is resumed, each change of
 * the app state refreshes the repository's indicators, and onPause drops that observer again.
 * Several supertypes share onResume and onPause, so each override names the supertype it calls.
 */
package com.mitanix.component_access.ui.viewmodel

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.access.command.AccessAction
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import app.listing.SingleEventLiveData
import app.ui.state2.Loadable
import license.access.LicenseAccessView
import settings.repository.SettingsRepository

class IssueCardDialogViewModel(
    val cardFormat: CardFormatNewJson,
    signInUserRepository: SignedInUserRepository,
    settingsRepository: SettingsRepository,
    override val appStateRepository: AppStateRepository,
    override val accessMessageRepository: AccessMessageRepository,
    private val dashboardNavigator: LicenseAccessView

) : ViewModel(),

    ProgressViewModel, Loadable, AccessViewModel {

    private val settings = settingsRepository.observeSettings()
    private val signedInUser = signInUserRepository.valueState
    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)
    override val loadingState = SingleEventLiveData<Boolean>()
    val userMessage =
        DralaniaAccess.userMessage

    /**
     * Passes straight to AccessViewModel's own implementation.
     */
    override fun setPermission(
        permission: String,
        allowed: Boolean
    ): Unit =
        super<AccessViewModel>.setPermission(permission, allowed)


    /**
     * A getter rather than a stored value, so each access reads the repository's current value. It
     * is true when BLE is allowed.
     */
    val isCardIssueEnabled: Boolean get() =
        accessMessageRepository.isBleAllowed

    val isCardRenewEnabled: Boolean get() =
        accessMessageRepository.isLocationRequired

    val isCardPrintEnabled: Boolean get() =
        accessMessageRepository.needsBlePermissions

    override fun hasMessage(): Boolean =
        super<AccessViewModel>.hasMessage()

    // Background location is required (AccessViewModel's message).
    val isConnected: Boolean get() =
        super<AccessViewModel>.hasMessage()


    fun navigateToIssue() {
        dashboardNavigator.onCardFormatChanged(cardFormat)
    }

    fun performCardAction() {
        DralaniaAccess.performAccessAction(
            cardFormat.cardProvider,
            AccessAction.CheckCard
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
        // Registered on every resume. Without the removeObservers call in onPause, repeated
        // resumes would stack observers and refresh more than once per state change.
        appStateRepository.stateHolder.observe(owner) {
            accessMessageRepository.refreshIndicators()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super<ProgressViewModel>.onPause(owner)
        super<Loadable>.onPause(owner)
        appStateRepository.stateHolder.removeObservers(owner)
    }

    override fun reload() = hideLoading()

}

package com.mitanix.swp.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.analytics.buildTroubleshootingInfo
import app.listing.SingleEventLiveData
import app.navigation.AccessMessageMapper
import app.parking.CardFormatRepository
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel

/**
 * The developer-mode screen: the troubleshooting text a developer asks a user for, and the switch
 * that sends the Firebase pseudo id with analytics events, which asks for a confirmation first.
 */
class DeveloperModeViewModel(
    private val accessMessageMapper: AccessMessageMapper,
    private val appStateRepository: AppStateRepository,
    private val signedInUserRepository: SignedInUserRepository,
    private val cardFormatRepository: CardFormatRepository
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    val firebaseIdShared = MutableLiveData(appStateRepository.readFlag(PreferenceKey.USER_PSEUDO_ID_ENABLED))

    val troubleshootingInfo: String
        get() = buildTroubleshootingInfo(signedInUserRepository.valueState.value?.uuid)

    /** The card formats the access library works with, by site. */
    val cardFormats = cardFormatRepository.getCardFormatLiveData()

    /** Asks the screen to confirm that the pseudo id may be shared. */
    val warningEvent = SingleEventLiveData<Unit>()

    fun onFirebaseIdSwitched(on: Boolean) {
        if (on == firebaseIdShared.value) return
        if (on) warningEvent.postValue(Unit) else setDeveloperModeEnabled(false)
    }

    fun setDeveloperModeEnabled(enabled: Boolean) {
        appStateRepository.writeFlag(PreferenceKey.USER_PSEUDO_ID_ENABLED, enabled)
        firebaseIdShared.value = enabled
    }

    /** Leaves developer mode: its menu entry goes, and the screen closes to the dashboard. */
    fun leaveDeveloperMode() {
        appStateRepository.saveValue(appStateRepository.requireState().copy(developerModeOn = false))
        accessMessageMapper.navigate(eu.dralania.cde.pragastudios.R.id.navDashboard, null)
    }
}

/*
 * Backs a card settings dialog that shows access messages and refreshes their indicators on reload
 * and whenever app state changes while the screen is resumed. The observer added on resume is
 * removed on pause, so it is bound only to the resumed period of the owner.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.library_access.data.json.response.CardFormatNewJson

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.listing.SingleEventLiveData
import app.ui.state2.Loadable
import settings.repository.SettingsRepository

class SettingsCardDialogViewModel(
    private val cardFormat: CardFormatNewJson,
    signInUserRepository: SignedInUserRepository,
    settingsRepository: SettingsRepository,
    override val appStateRepository: AppStateRepository,
    override val accessMessageRepository: AccessMessageRepository,
) : ViewModel(),
    ProgressViewModel,
    Loadable,
    AccessViewModel {
    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    override val loadingState = SingleEventLiveData<Boolean>()

    private val settingsLiveData = settingsRepository.valueState
    private val user = signInUserRepository.valueState
    val messages = accessMessageRepository.locationStateLive

    /**
     * Reload just asks the message repository to refresh indicators.
     */
    override fun reload() = accessMessageRepository.refreshIndicators()

    override fun onResume(owner: LifecycleOwner) {
        // Both interfaces provide onResume, so each is called explicitly.
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
        // Every change of app state triggers another indicator refresh for as long as this owner
        // is observing.
        appStateRepository.stateHolder.observe(owner) { accessMessageRepository.refreshIndicators() }
    }

    override fun onPause(owner: LifecycleOwner) {
        super<ProgressViewModel>.onPause(owner)
        super<Loadable>.onPause(owner)
        // Dropping the owner's observers here keeps each resume from stacking another refresh
        // observer.
        appStateRepository.stateHolder.removeObservers(owner)

    }
}

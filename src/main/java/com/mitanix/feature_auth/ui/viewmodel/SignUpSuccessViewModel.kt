/*
 * Backs the screen shown after sign-up: progress follows the settings repository's loading state,
 * settings are refreshed on every resume, and the home action opens a fixed authNavigator
 * destination.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel.ProgressHelper.bindProgressSources
import navigation.AuthTokenStore
import settings.repository.SettingsRepository

class SignUpSuccessViewModel(
    private val authNavigator: AuthTokenStore,
    private val settingsRepository: SettingsRepository
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    init {
        bindProgressSources(this, settingsRepository.loading)
    }

    /*
        ----------------- Action Handlers -----------------
     */
    fun onHomeClicked() {
        authNavigator.openDestination307()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every resume, so returning to the screen fetches settings again.
        settingsRepository.refresh()
    }
}

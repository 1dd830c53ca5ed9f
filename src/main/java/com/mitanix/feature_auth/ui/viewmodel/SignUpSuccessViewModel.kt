package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import navigation.AuthTokenStore
import settings.repository.SettingsRepository

class SignUpSuccessViewModel(
    private val authNavigator: AuthTokenStore,
    private val settingsRepository: SettingsRepository
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    init {
        // Progress follows settings updates, including the refresh started in onResume.
        bindProgressSources(settingsRepository.settingsUpdates())
    }

    /*
        ----------------- Action Handlers -----------------
     */
    fun onHomeClicked() {
        authNavigator.finishSignUp()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Refreshes on every resume, including returns from other screens, not only on first
        // display.
        settingsRepository.refreshSettings()
    }
}

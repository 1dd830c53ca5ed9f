/*
 * Backs the about-app screen by exposing LiveData derived from settings, the signed-in user and
 * the site list, and by sending privacy and terms clicks to the navigator. It also turns repeated
 * taps into a hidden countdown that switches developer mode on. The countdown lives only in this
 * instance, while the developer flag is saved through the app state repository.
 */
package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.analytics.AboutScreens
import app.analytics.logActionResult
import app.storage.MessageNotifier
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import settings.repository.SettingsRepository
import com.mitanix.feature_about.AboutAction
import com.mitanix.feature_about.AboutEventName
import com.mitanix.feature_about.R
import navigation.AboutNavigator

class AboutAppViewModel(
    private val navigator: AboutNavigator,
    private val appStateRepository: AppStateRepository,
    private val analytics: FirebaseAnalytics,
    settingsRepository: SettingsRepository,
    signedInUserRepository: SignedInUserRepository,
    sitesRepository: SiteListRepository
) : ViewModel(), ProgressViewModel {

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Yields null while the settings, or their general section, are absent.
     */
    val settingsName = settingsRepository.observeSettings().map { it?.general?.developerName }

    val settings = settingsRepository.observeSettings()

    val signedInUser = signedInUserRepository.valueState

    /**
     * Kept in memory only, so a new instance starts again from 10; the saved developer flag is
     * what stops further counting.
     */
    private var countdown = 10

    val ownerLogo = Image.fromBuildingType(BuildingConfig.BuildingImageType.PROPERTY_OWNER_LOGO)

    /**
     * Takes the partner of the first site flagged default, or null if the list is null or no site
     * is default.
     */
    val partner = sitesRepository.list.map { sites -> sites?.find { it.isDefault }?.partner }

    // Each call counts down; reaching zero switches developer mode on.
    fun tickCountdown() {
        if (appStateRepository.requireState().developerModeOn.not()) {
            countdown--
            when (countdown) {
                3 -> {
                    MessageNotifier.showStringResource(R.string.about_app_countdown_empty)
                }
                2 -> {
                    MessageNotifier.showStringResource(R.string.about_app_countdown_average)
                }
                1 -> {
                    MessageNotifier.showStringResource(R.string.about_app_countdown_smart)
                }
                0 -> {
                    MessageNotifier.showStringResource(R.string.about_app_countdown_developer)
                    // Saves a copy of the current state so that only the developer flag changes,
                    // which makes the guard above skip every later tap.
                    appStateRepository.saveValue(
                        appStateRepository.requireState().copy(
                            developerModeOn = true
                        )
                    )
                }
                7 -> {
                    MessageNotifier.showStringResource(R.string.about_app_countdown_master)
                }
            }
        }
    }

    fun onPrivacyClicked() {
        navigator.openDestination1409WithoutActionButtons()
    }

    fun onTermsClicked() {
        navigator.openDestination1407WithoutActionButtons()
    }

    fun logScreenView() {
        analytics.logActionResult(
            action = AboutAction.OpenFeedback,
            eventName = AboutEventName,
            screen = AboutScreens.AboutApp
        )
    }
}

package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import analytics.logActionResult
import app.storage.MessageNotifier
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import settings.repository.SettingsRepository
import strings.AboutStrings
import tracking.AnalyticsEvents
import tracking.AnalyticsEvents2
import tracking.AnalyticsEventsB
import tracking.AnalyticsValues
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
     * Null when no settings are stored or they have no general section.
     */
    val settingsName = settingsRepository.observeSettings().map { it?.general?.name }

    val settings = settingsRepository.observeSettings()

    val signedInUser = signedInUserRepository.observeSignedInUser()

    /**
     * Starts at 10, so the tenth call reaches zero. The count lives in this ViewModel only, so a
     * new instance starts again at 10.
     */
    private var countdown = 10

    val ownerLogo = Image.fromBuildingImage(BuildingConfig.BuildingImageType.PROPERTY_OWNER_LOGO)

    /**
     * The first site marked default supplies the partner. The value is null if the list is null,
     * no site is default, or that site has no partner.
     */
    val partner = sitesRepository.list.map { sites -> sites?.find { it.isDefault }?.partner }

    // Each call counts down; reaching zero switches developer mode on.
    fun tickCountdown() {
        // Once developer mode is on, calls neither count down nor show messages, so the count
        // stays at zero.
        if (appStateRepository.requireState().developerModeOn.not()) {
            countdown--
            when (countdown) {
                3 -> {
                    MessageNotifier.showString(AboutStrings.empty)
                }
                2 -> {
                    MessageNotifier.showString(AboutStrings.average)
                }
                1 -> {
                    MessageNotifier.showString(AboutStrings.smart)
                }
                0 -> {
                    MessageNotifier.showString(AboutStrings.developer)
                    // Copies the current state so that only developerModeOn changes.
                    appStateRepository.updateState(
                        appStateRepository.requireState().copy(
                            developerModeOn = true
                        )
                    )
                }
                // This case is listed last but is reached first: the third call takes the count
                // from 10 to 7.
                7 -> {
                    MessageNotifier.showString(AboutStrings.master)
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
            screenName = AnalyticsEvents.AboutEvents,
            contentParam = AnalyticsEventsB.AboutParams,
            buttonId = AnalyticsValues.ValueDefaults,
            screenValue = AnalyticsEvents2.ItemDefaults
        )
    }
}

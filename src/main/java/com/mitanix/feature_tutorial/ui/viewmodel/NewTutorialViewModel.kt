/*
 * Supplies the tutorial screen with feature icons built from observed settings, and finishes the
 * tutorial through the startup action. featureIcons is recomputed whenever the settings emit.
 * progress exposes skipState, which starts as false. When the observed lifecycle is destroyed, the
 * tutorial is marked done in the settings repository.
 */
package com.mitanix.feature_tutorial.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.launch.StartupAction
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel.ProgressHelper.bindProgressSources
import com.mitanix.component_settings.domain.entity.TutorialFeature
import navigation.TutorialPreferences
import settings.repository.SettingsRepository

class NewTutorialViewModel(
    private val tutorialNavigator: TutorialPreferences,
    private val finishTutorialUseCase: StartupAction,
    private val settingsRepository: SettingsRepository
) : ViewModel(), ProgressViewModel {

    private val skipState = MutableLiveData(false)
    val featureIconsData = MutableLiveData<List<FeatureIcon>?>()
    /**
     * If the settings are null, or any link in the modules, tutorial and features chain is null,
     * the result is a null list, not an empty one.
     */
    val featureIcons: LiveData<List<FeatureIcon>?> = settingsRepository.observeSettings().map { settings ->
        settings?.modules?.tutorial?.features?.map {
            // Every icon starts at (0, 0). xPos and yPos are vars, so they can change after
            // creation.
            FeatureIcon(it, xPos = 0.0f, yPos = 0.0f)
        }
    }

    data class FeatureIcon(val tutorialFeature: TutorialFeature, var xPos: Float, var yPos: Float)

    override val progress: MutableLiveData<Boolean> get() = skipState

    fun finishTutorial() {
        // This always reports isSkipped = false. It navigates only on a Success result, and any
        // other result triggers nothing.
        finishTutorialUseCase.execute(StartupAction.Input(isSkipped = false)) {
            if (it is StartupAction.StartupResult.Success)
                tutorialNavigator.openDestination201()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<ProgressViewModel>.onDestroy(owner)
        // This runs on every destroy, whether or not finishTutorial succeeded.
        settingsRepository.markTutorialDone()
    }
}

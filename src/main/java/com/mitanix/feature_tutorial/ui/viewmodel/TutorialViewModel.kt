/*
 * Drives the tutorial flow. Features come from observed settings, and an empty feature list
 * finishes the tutorial as a side effect of the mapping. finishTutorial runs the startup action
 * and navigates onward only on success, while openNextScreen goes to a different destination. At
 * construction, progress is bound to the repository's loading source, and destroy marks the
 * tutorial done.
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

class TutorialViewModel(
    private val tutorialNavigator: TutorialPreferences,
    private val finishTutorialUseCase: StartupAction,
    private val settingsRepository: SettingsRepository
) : ViewModel(), ProgressViewModel {

    private val skipState = MutableLiveData(false)
    val features: LiveData<List<TutorialFeature>?> = settingsRepository.observeSettings().map {
        val features = it?.modules?.tutorial?.features

        // Only a non-null, empty list triggers finishing, and a null list passes through
        // unchanged. Because this sits inside the map, it runs only while features is observed and
        // can run again on each settings emission.
        if (features?.isEmpty() == true)
            finishTutorial(isSkipped = false)

        features
    }

    init {
        bindProgressSources(this, settingsRepository.loading)
    }

    override val progress: MutableLiveData<Boolean> get() = skipState

    fun openNextScreen() {
        tutorialNavigator.openDestination500()
    }

    fun finishTutorial(isSkipped: Boolean) {
        // isSkipped is passed through unchanged. A result other than Success causes no navigation.
        finishTutorialUseCase.execute(StartupAction.Input(isSkipped)) {
            if (it is StartupAction.StartupResult.Success)
                tutorialNavigator.openDestination202()
        }
    }

    /** The tutorial was finished or skipped before: it is shown again on the plain background. */
    val isTutorialSkipped: Boolean get() = settingsRepository.isTutorialDone()

    fun markTutorialDone() {
        settingsRepository.markTutorialDone()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<ProgressViewModel>.onDestroy(owner)
        // The tutorial is marked done whenever the observed lifecycle is destroyed, even if the
        // startup action never succeeded.
        markTutorialDone()
    }

}

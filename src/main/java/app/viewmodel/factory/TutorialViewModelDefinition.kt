/*
 * Builds a TutorialViewModel for Koin by resolving its navigator, finish-tutorial use case and
 * settings repository from the scope by type; the parameters holder goes unused.
 */
package app.viewmodel.factory

import com.mitanix.feature_tutorial.ui.viewmodel.TutorialViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Top-level definition for [TutorialViewModel].
 */
internal object TutorialViewModelDefinition {
    internal fun create(scope: Scope, params: ParametersHolder): TutorialViewModel {
        return TutorialViewModel(
            tutorialNavigator = scope.get(),
            finishTutorialUseCase = scope.get(),
            settingsRepository = scope.get()
        )
    }
}

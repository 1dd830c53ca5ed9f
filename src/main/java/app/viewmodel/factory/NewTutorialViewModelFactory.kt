/*
 * Builds a NewTutorialViewModel from its navigator, finish use case and settings repository, all
 * resolved from the Koin scope. The parameters holder goes unused, so no arguments are needed.
 */
package app.viewmodel.factory

import com.mitanix.feature_tutorial.ui.viewmodel.NewTutorialViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NewTutorialViewModelFactory {
    val instance: (Scope, ParametersHolder) -> NewTutorialViewModel = { scope, params ->
        NewTutorialViewModel(
            tutorialNavigator = scope.get(),
            finishTutorialUseCase = scope.get(),
            settingsRepository = scope.get()
        )
    }
}

/*
 * Builds the building info view model from an AboutSection source and a Markwon instance, both
 * taken from the Koin scope, with no injection parameters needed.
 */
package app.viewmodel.factory

import about.AboutSection
import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import io.noties.markwon.Markwon

class BuildingInfoViewModelFactory {

    fun create(
        scope: Scope, 
        parameters: ParametersHolder
    ): BuildingInfoViewModel =
        BuildingInfoViewModel(
            aboutRepository = scope.get<AboutSection>(),
            markdown = scope.get<Markwon>()
        )
}

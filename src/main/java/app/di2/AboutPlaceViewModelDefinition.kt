package app.di2

import about.AboutPlaceViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [AboutPlaceViewModel] from one scope dependency.
 */
internal object AboutPlaceViewModelDefinition {
    /**
     * The dependency is resolved by the constructor's parameter type; a missing binding fails
     * creation.
     */
    fun create(scope: Scope, it: ParametersHolder): AboutPlaceViewModel =
        AboutPlaceViewModel(scope.get())
}

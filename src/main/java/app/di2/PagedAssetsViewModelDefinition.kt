package app.di2

import app.booking.viewmodel.PagedAssetsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [PagedAssetsViewModel] from one scope dependency.
 */
internal object PagedAssetsViewModelDefinition {
    /**
     * The dependency is resolved by the constructor's parameter type; a missing binding fails
     * creation.
     */
    fun create(scope: Scope, it: ParametersHolder): PagedAssetsViewModel =
        PagedAssetsViewModel(scope.get())
}

/*
 * Builds an OccupancyViewModel from a String key, read as the first parameter, and one dependency
 * from the Koin scope.
 */
package app.di2

import app.booking.viewmodel.OccupancyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OccupancyViewModelFactory : Factory<OccupancyViewModel>() {
    override fun create(scope: Scope, params: ParametersHolder): OccupancyViewModel {
        val key = params.component1<String>()
        return OccupancyViewModel(key, scope.get())
    }
}

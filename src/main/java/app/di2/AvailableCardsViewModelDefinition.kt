package app.di2

import app.parking.AvailableCardsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [AvailableCardsViewModel] from two scope dependencies.
 */
internal object AvailableCardsViewModelDefinition {
    /**
     * Both lookups are resolved by constructor parameter types; a missing binding for either fails
     * creation at this point.
     */
    fun create(scope: Scope, it: ParametersHolder): AvailableCardsViewModel =
        AvailableCardsViewModel(scope.get(), scope.get())
}

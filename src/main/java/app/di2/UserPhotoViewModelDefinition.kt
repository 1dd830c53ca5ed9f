package app.di2

import app.parking.UserPhotoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `single` definition: builds [UserPhotoViewModel] from two scope dependencies.
 */
internal object UserPhotoViewModelDefinition {
    /**
     * Both lookups are resolved by the constructor parameter types; a missing binding for either
     * fails creation.
     */
    fun create(scope: Scope, it: ParametersHolder): UserPhotoViewModel =
        UserPhotoViewModel(scope.get(), scope.get())
}

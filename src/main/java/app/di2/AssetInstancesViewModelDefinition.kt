package app.di2

import app.booking.viewmodel.AssetInstancesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition: builds [AssetInstancesViewModel] for the asset type id
 * passed as first parameter, with one scope dependency.
 */
internal object AssetInstancesViewModelDefinition {
    fun create(scope: Scope, it: ParametersHolder): AssetInstancesViewModel {
        // The asset type id must be the first parameter and a String; if it is absent or of
        // another type, creation fails.
        val (assetTypeId: String) = it
        // The trailing dependency is resolved by constructor parameter type.
        return AssetInstancesViewModel(assetTypeId, scope.get())
    }
}

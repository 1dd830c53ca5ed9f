package app.di2

import app.booking.viewmodel.AssetDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition: builds [AssetDetailViewModel] for the asset id passed as
 * first parameter, with two scope dependencies.
 */
internal object AssetDetailViewModelDefinition {
    fun create(scope: Scope, it: ParametersHolder): AssetDetailViewModel {
        // The asset id must be the first parameter and a String; if it is absent or of another
        // type, creation fails.
        val (assetId: String) = it
        // The two trailing lookups are resolved by constructor parameter type.
        return AssetDetailViewModel(assetId, scope.get(), scope.get())
    }
}

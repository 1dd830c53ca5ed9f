/*
 * Builds a CanteenDetailViewModel for Koin. The canteen item id comes from an optional Bundle and
 * reaches the first dependency through IdParamsProvider. The fourth dependency gets
 * DefaultParamsProvider, and the rest come straight from the scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel
import navigation.DeepLinks
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory für CanteenDetailViewModel
 */
object CanteenDetailViewModelFactory {

    /**
     * The id is read from the Bundle's own "canteenItemId" first and then from its deep link
     * extras, and ids of zero or less are skipped at each step. With no Bundle or no positive id,
     * 0L is used; for example, a Bundle holding 0 whose extras hold 7 yields 7.
     */
    val instance: (Scope, ParametersHolder) -> CanteenDetailViewModel = { scope, params ->
        // Support both: Werte direkt im Bundle und Deep Link Extras
        val bundle = params.elementAt<Bundle?>(0, Bundle::class)
        val canteenItemId = bundle?.getLong("canteenItemId")?.takeIf { it > 0 }
            ?: bundle?.let { with(DeepLinks) { it.deepLinkExtras } }?.getLong("canteenItemId")?.takeIf { it > 0 }
            ?: 0L

        CanteenDetailViewModel(
            scope.get(parameters = IdParamsProvider(canteenItemId)),
            scope.get(),
            scope.get(),
            scope.get(parameters = DefaultParamsProvider),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}

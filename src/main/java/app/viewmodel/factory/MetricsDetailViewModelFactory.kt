/*
 * Builds a MetricsDetailViewModel for Koin, passing the metrics id from the required Bundle as a
 * parameter to its first dependency.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Factory für MetricsDetailViewModel
 */
object MetricsDetailViewModelFactory {

    /**
     * A missing "metricsId" does not fail here: Bundle.getLong reads it as 0, and that 0 is passed
     * on.
     */
    val instance: (Scope, ParametersHolder) -> MetricsDetailViewModel = { scope, params ->
        val arguments: Bundle = params.elementAt(0, Bundle::class)

        MetricsDetailViewModel(
            scope.get { parametersOf(arguments.getLong("metricsId")) },
            scope.get(),
            scope.get()
        )
    }
}

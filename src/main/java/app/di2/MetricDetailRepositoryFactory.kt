/*
 * Builds a MetricDetailRepository for the Long metric id given as the first parameter, with two
 * more dependencies taken from the scope.
 */
package app.di2

import app.metrics.MetricDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MetricDetailRepositoryFactory : Factory<MetricDetailRepository>() {
    override fun create(scope: Scope, params: ParametersHolder): MetricDetailRepository {
        val metricId = params.component1<Long>()
        return MetricDetailRepository(metricId, scope.get(), scope.get())
    }
}

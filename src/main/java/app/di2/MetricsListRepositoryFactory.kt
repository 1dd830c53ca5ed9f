/*
 * Builds a MetricsListRepository with one dependency resolved from the Koin scope; it reads no
 * parameters.
 */
package app.di2

import app.metrics.MetricsListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MetricsListRepositoryFactory : Factory<MetricsListRepository>() {
    override fun create(scope: Scope, params: ParametersHolder): MetricsListRepository {
        return MetricsListRepository(scope.get())
    }
}

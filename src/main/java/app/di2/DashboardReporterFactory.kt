/*
 * Returns a new DashboardReporter on each call; it needs nothing from the scope or the parameters.
 */
package app.di2

import dashboard3.DashboardReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DashboardReporterFactory : Factory<DashboardReporter>() {
    override fun create(scope: Scope, params: ParametersHolder): DashboardReporter {
        return DashboardReporter()
    }
}

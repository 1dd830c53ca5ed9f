/*
 * Builds a ContentBlockDashboardRepository bound to the DashboardType passed as the first
 * parameter, with its one other dependency resolved from the Koin scope.
 */
package app.di2

import com.mitanix.baseapp.domain.entity.DashboardType
import dashboard3.ContentBlockDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContentBlockDashboardRepositoryFactory : Factory<ContentBlockDashboardRepository>() {
    override fun create(scope: Scope, params: ParametersHolder): ContentBlockDashboardRepository {
        val dashboard = params.component1<DashboardType>()

        return ContentBlockDashboardRepository(dashboard, scope.get())
    }
}

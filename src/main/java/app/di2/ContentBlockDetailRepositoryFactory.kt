/*
 * Builds a ContentBlockDetailRepository from a Long id and a DashboardType, read in that order.
 */
package app.di2

import com.mitanix.baseapp.domain.entity.DashboardType
import dashboard3.ContentBlockDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

internal object ContentBlockDetailRepositoryFactory : Factory<ContentBlockDetailRepository>() {
    override fun create(scope: Scope, params: ParametersHolder): ContentBlockDetailRepository {
        val contentblockId = params.component1<Long>()
        val dashboard = params.component2<DashboardType>()

        // The third dependency is resolved with parametersOf(dashboard), so its own factory
        // receives the same DashboardType that this one was given.
        return ContentBlockDetailRepository(contentblockId, scope.get(), scope.get { parametersOf(dashboard) })
    }
}

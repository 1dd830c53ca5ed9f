package app.di2

import dashboard3.CategoryDashboardRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition: builds [CategoryDashboardRepository] for the item id and
 * [DashboardType] passed as parameters, with one scope dependency.
 */
internal object CategoryDashboardRepositoryDefinition {
    fun create(scope: Scope, it: ParametersHolder): CategoryDashboardRepository {
        // Order matters: the String id comes first and the DashboardType second. If they are
        // swapped or one is missing, creation fails.
        val (itemid: String, type: DashboardType) = it
        // The one remaining dependency is resolved by constructor parameter type.
        return CategoryDashboardRepository(itemid, type, scope.get())
    }
}

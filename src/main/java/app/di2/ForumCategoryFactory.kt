package app.di2

import app.account.LocationRepository
import data.AccessConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ForumCategoryFactory {
    /**
     * The api argument is the scope's AccessConfig. No parameters are read.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = LocationRepository(
        api = scope.get<AccessConfig>(),
    )
}

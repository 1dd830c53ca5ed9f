package app.di2

import app.account.LocationRepository
import app.api.BaseAuthApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ForumCategoryFactory {
    /**
     * The api argument is the scope's BaseAuthApi. No parameters are read.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = LocationRepository(
        baseAuthApi = scope.get<BaseAuthApi>(),
    )
}

package app.di2

import app.account.LocationRepository
import data.AccessConfig
import gr.a_2
import org.koin.core.scope.Scope

object ForumCategoryFactory {
    /**
     * The api argument is the scope's AccessConfig. No parameters are read.
     */
    fun create(scope: Scope, parameters: a_2) = LocationRepository(
        api = scope.get<AccessConfig>(),
    )
}

package app.di2

import app.canteen.PagedCanteenList
import canteen.CanteenApi
import gr.a_2
import org.koin.core.scope.Scope

object ForumSettingsFactory {
    /**
     * Built from the scoped CanteenApi. Parameters are never read.
     */
    fun create(scope: Scope, parameters: a_2) = PagedCanteenList(
        api = scope.get<CanteenApi>(),
    )
}

package app.di2

import app.canteen.LunchMenuList
import canteen.CanteenApi
import gr.a_2
import org.koin.core.scope.Scope

object ForumPostIdFactory {
    /**
     * Callers must supply a Long as the first parameter. It becomes id.
     */
    fun create(scope: Scope, parameters: a_2) = LunchMenuList(
        id = parameters.component1<Long>(),
        api = scope.get<CanteenApi>(),
    )
}

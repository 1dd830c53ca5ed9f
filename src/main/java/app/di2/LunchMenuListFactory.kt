/*
 * Creates a LunchMenuList for a canteen id supplied by the caller, using the scope's CanteenApi.
 */
package app.di2

import app.canteen.LunchMenuList
import canteen.CanteenApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LunchMenuListFactory {
    /**
     * The id is read as the first parameter and must be a Long.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = LunchMenuList(
        canteenId = parameters.component1<Long>(),
        canteenApi = scope.get<CanteenApi>(),
    )
}

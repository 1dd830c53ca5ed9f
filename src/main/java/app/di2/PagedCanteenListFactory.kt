/*
 * Creates a PagedCanteenList that gets its CanteenApi from the Koin scope and reads no parameters.
 */
package app.di2

import app.canteen.PagedCanteenList
import canteen.CanteenApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PagedCanteenListFactory {
    fun create(scope: Scope, parameters: ParametersHolder) = PagedCanteenList(
        canteenApi = scope.get<CanteenApi>(),
    )
}

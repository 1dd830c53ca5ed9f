/*
 * Creates a DestinationIdListLoader for one destination id passed in by the caller, plus the
 * scope's DestinationApi.
 */
package app.di2

import destination.DestinationIdListLoader
import app.destination.DestinationApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DestinationIdListLoaderFactory {
    /**
     * The first parameter must be the destination id as a String.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = DestinationIdListLoader(
        destinationId = parameters.component1<String>(),
        destinationApi = scope.get<DestinationApi>(),
    )
}

/*
 * Builds a DestinationIdSecondaryListLoader for the String id passed as the first parameter, with
 * one more dependency taken from the Koin scope.
 */
package app.di2

import destination.DestinationIdSecondaryListLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DestinationIdSecondaryListLoaderFactory : Factory<DestinationIdSecondaryListLoader>() {
    override fun create(
        scope: Scope,
        params: ParametersHolder
    ): DestinationIdSecondaryListLoader {
        val id = params.component1<String>()
        return DestinationIdSecondaryListLoader(id, scope.get())
    }
}

/*
 * Builds a DestinationIdTertiaryListLoader for the String id passed as the first parameter, with
 * one more dependency taken from the Koin scope.
 */
package app.di2

import destination.DestinationIdTertiaryListLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DestinationIdTertiaryListLoaderFactory : Factory<DestinationIdTertiaryListLoader>() {
    override fun create(
        scope: Scope,
        params: ParametersHolder
    ): DestinationIdTertiaryListLoader {
        val id = params.component1<String>()
        return DestinationIdTertiaryListLoader(id, scope.get())
    }
}

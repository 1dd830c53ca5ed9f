/*
 * Builds a DestinationListLoader with one dependency resolved from the Koin scope; parameters are
 * not read.
 */
package app.di2

import destination.DestinationListLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DestinationListLoaderFactory : Factory<DestinationListLoader>() {
    override fun create(scope: Scope, params: ParametersHolder): DestinationListLoader {
        return DestinationListLoader(scope.get())
    }
}

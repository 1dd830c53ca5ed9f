/*
 * Creates a ForumStore backed by the scope's ForumStatusSource and reads no caller parameters.
 */
package app.di2

import neighbours.ForumStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import status.ForumStatusSource

object ForumStoreFactory {
    fun create(scope: Scope, parameters: ParametersHolder) = ForumStore(
        statusSource = scope.get<ForumStatusSource>(),
    )
}

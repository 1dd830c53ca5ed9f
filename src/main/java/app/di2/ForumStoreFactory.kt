package app.di2

import forum.ForumStore
import gr.a_2
import org.koin.core.scope.Scope
import status.ForumStatusSource

object ForumStoreFactory {
    /**
     * Depends only on the scope's ForumStatusSource. Parameters are ignored.
     */
    fun create(scope: Scope, parameters: a_2) = ForumStore(
        statusSource = scope.get<ForumStatusSource>(),
    )
}

package app.di

import app.core.service.ForumCommentService
import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.forum.ForumItemAction

internal object ServiceWrapperFactory {
    /**
     * Builds a new ForumItemAction around the ForumCommentService resolved from scope.
     */
    fun create(scope: Scope, params: ParametersHolder): ForumItemAction =
        ForumItemAction(
            scope.resolve(ForumCommentService::class, null, null) as ForumCommentService,
        )
}

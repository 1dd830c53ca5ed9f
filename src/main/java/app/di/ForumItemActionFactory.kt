/*
 * Builds a ForumItemAction from the scope's ForumCommentService alone, the same service
 * CreateForumCommentActionFactory resolves alongside FirebaseAnalytics.
 */
package app.di

import app.core.service.ForumCommentService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.forum.ForumItemAction

internal object ForumItemActionFactory {
    fun create(scope: Scope, params: ParametersHolder): ForumItemAction =
        ForumItemAction(
            scope.get(ForumCommentService::class, null, null),
        )
}

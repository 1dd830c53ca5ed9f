/*
 * Builds a CreateForumCommentAction from the scope's ForumCommentService and FirebaseAnalytics,
 * while ForumItemActionFactory uses the same ForumCommentService lookup without analytics.
 */
package app.di

import app.core.service.ForumCommentService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.forum.CreateForumCommentAction
import com.google.firebase.analytics.FirebaseAnalytics

internal object CreateForumCommentActionFactory {
    fun create(scope: Scope, params: ParametersHolder): CreateForumCommentAction =
        CreateForumCommentAction(
            scope.get(ForumCommentService::class, null, null),
            scope.get(FirebaseAnalytics::class, null, null),
        )
}

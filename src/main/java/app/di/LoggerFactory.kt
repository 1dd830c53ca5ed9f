package app.di

import app.core.service.ForumCommentService
import app.di.params.ParametersHolder
import app.di.scope.Scope
import app.forum.CreateForumCommentAction
import com.google.firebase.analytics.FirebaseAnalytics

internal object LoggerFactory {
    /**
     * Builds a CreateForumCommentAction; a null or mistyped result from resolve fails the cast
     * with an exception.
     */
    fun create(scope: Scope, params: ParametersHolder): CreateForumCommentAction =
        CreateForumCommentAction(
            scope.resolve(ForumCommentService::class, null, null) as ForumCommentService,
            scope.resolve(FirebaseAnalytics::class, null, null) as FirebaseAnalytics,
        )
}

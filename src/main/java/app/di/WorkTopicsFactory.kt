package app.di

import androidx.work.WorkManager
import com.google.firebase.analytics.FirebaseAnalytics
import app.forum.EditForumItemUseCase
import forum.ForumStreamList
import hr.b_2
import kotlin.jvm.internal.Lambda
import app.core.service.MarketService
import app.core.service.PostService

internal object WorkTopicsFactory : Lambda<EditForumItemUseCase>(2), (jr.a_2, gr.a_2) -> EditForumItemUseCase {
    override fun invoke(scope: jr.a_2, params: gr.a_2): EditForumItemUseCase {
        return create(scope, params)
    }

    /**
     * Uses the same services and qualified lists as CreateForumAction, minus DASHBOARD. Keep the
     * three qualifier strings identical to those in the create and load forum factories.
     */
    fun create(scope: jr.a_2, params: gr.a_2): EditForumItemUseCase {
        return EditForumItemUseCase(
            marketService = scope.e(MarketService::class, null, null),
            postService = scope.e(PostService::class, null, null),
            workManager = scope.e(WorkManager::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null),
            allForumItems = scope.e(ForumStreamList::class, b_2.b("FORUM_ALL"), null),
            marketItems = scope.e(ForumStreamList::class, b_2.b("MARKET"), null),
            postItems = scope.e(ForumStreamList::class, b_2.b("POST"), null)
        )
    }
}

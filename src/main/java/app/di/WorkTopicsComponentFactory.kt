package app.di

import androidx.work.WorkManager
import com.google.firebase.analytics.FirebaseAnalytics
import app.forum.CreateForumAction
import forum.ForumStreamList
import hr.b_2
import kotlin.jvm.internal.Lambda
import app.core.service.MarketService
import app.core.service.PostService

internal object WorkTopicsComponentFactory : Lambda<CreateForumAction>(2), (jr.a_2, gr.a_2) -> CreateForumAction {
    override fun invoke(scope: jr.a_2, params: gr.a_2): CreateForumAction {
        return create(scope, params)
    }

    /**
     * The four ForumStreamList arguments share one type and differ only in the string passed to
     * b_2.b. Each string must stay paired with its parameter: DASHBOARD is needed here but not by
     * the edit use case.
     */
    fun create(scope: jr.a_2, params: gr.a_2): CreateForumAction {
        return CreateForumAction(
            marketService = scope.e(MarketService::class, null, null),
            postService = scope.e(PostService::class, null, null),
            workManager = scope.e(WorkManager::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null),
            allForumItems = scope.e(ForumStreamList::class, b_2.b("FORUM_ALL"), null),
            dashboardItems = scope.e(ForumStreamList::class, b_2.b("DASHBOARD"), null),
            marketItems = scope.e(ForumStreamList::class, b_2.b("MARKET"), null),
            postItems = scope.e(ForumStreamList::class, b_2.b("POST"), null)
        )
    }
}

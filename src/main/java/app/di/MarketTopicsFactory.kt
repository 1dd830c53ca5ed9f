package app.di

import com.google.firebase.analytics.FirebaseAnalytics
import app.forum.ForumItemLoader
import forum.ForumStreamList
import hr.b_2
import kotlin.jvm.internal.Lambda
import app.core.service.MarketService
import app.core.service.PostService

internal object MarketTopicsFactory : Lambda<ForumItemLoader>(2), (jr.a_2, gr.a_2) -> ForumItemLoader {
    override fun invoke(scope: jr.a_2, params: gr.a_2): ForumItemLoader {
        return create(scope, params)
    }

    /**
     * Unlike the create and edit use cases, this one takes no WorkManager. Its three
     * ForumStreamList arguments still rely on MARKET, FORUM_ALL and POST matching the other forum
     * factories.
     */
    fun create(scope: jr.a_2, params: gr.a_2): ForumItemLoader {
        return ForumItemLoader(
            marketService = scope.e(MarketService::class, null, null),
            postService = scope.e(PostService::class, null, null),
            analytics = scope.e(FirebaseAnalytics::class, null, null),
            marketItems = scope.e(ForumStreamList::class, b_2.b("MARKET"), null),
            allForumItems = scope.e(ForumStreamList::class, b_2.b("FORUM_ALL"), null),
            postItems = scope.e(ForumStreamList::class, b_2.b("POST"), null)
        )
    }
}

package app.di

import com.google.firebase.analytics.FirebaseAnalytics
import app.forum.ForumItemLoader
import forum.ForumStreamList
import org.koin.core.qualifier.named
import kotlin.jvm.internal.Lambda
import app.core.service.MarketService
import app.core.service.PostService
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object MarketTopicsFactory : Lambda<ForumItemLoader>(2), (Scope, ParametersHolder) -> ForumItemLoader {
    override fun invoke(scope: Scope, params: ParametersHolder): ForumItemLoader {
        return create(scope, params)
    }

    /**
     * Unlike the create and edit use cases, this one takes no WorkManager. Its three
     * ForumStreamList arguments still rely on MARKET, FORUM_ALL and POST matching the other forum
     * factories.
     */
    fun create(scope: Scope, params: ParametersHolder): ForumItemLoader {
        return ForumItemLoader(
            marketService = scope.get(MarketService::class, null, null),
            postService = scope.get(PostService::class, null, null),
            analytics = scope.get(FirebaseAnalytics::class, null, null),
            marketItems = scope.get(ForumStreamList::class, named("MARKET"), null),
            allForumItems = scope.get(ForumStreamList::class, named("FORUM_ALL"), null),
            postItems = scope.get(ForumStreamList::class, named("POST"), null)
        )
    }
}

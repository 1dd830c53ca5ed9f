/*
 * Builds a ForumItemLoader from the market and post services, FirebaseAnalytics and three
 * ForumStreamList instances, all resolved from the calling Koin scope.
 */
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

internal object ForumItemLoaderFactory : Lambda<ForumItemLoader>(2), (Scope, ParametersHolder) -> ForumItemLoader {
    override fun invoke(scope: Scope, params: ParametersHolder): ForumItemLoader {
        return create(scope, params)
    }

    fun create(scope: Scope, params: ParametersHolder): ForumItemLoader {
        // The three lists share one type and are told apart only by the MARKET, FORUM_ALL and POST
        // qualifiers. These are the same names the create and edit factories use, so all of them
        // resolve the same named definitions.
        return ForumItemLoader(
            marketApi = scope.get(MarketService::class, null, null),
            postApi = scope.get(PostService::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null),
            repositoryListMarket = scope.get(ForumStreamList::class, named("MARKET"), null),
            repositoryListAll = scope.get(ForumStreamList::class, named("FORUM_ALL"), null),
            repositoryListPost = scope.get(ForumStreamList::class, named("POST"), null)
        )
    }
}

/*
 * Builds a ForumStreamList fixed to the FORUM_ALL list type, handing it the stream, market, post,
 * news and offer services from the Koin scope.
 */
package app.di2

import com.mitanix.component_forum.domain.entity.ForumListType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.core.service.MarketService
import app.core.service.NewsService
import app.core.service.OfferService
import app.core.service.PostService
import app.core.service.StreamService
import forum.ForumStreamList

object AllForumListFactory {
    /**
     * Arguments are positional, so the service order must match the ForumStreamList constructor;
     * parameters are unused.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = ForumStreamList(
        ForumListType.FORUM_ALL,
        scope.get<StreamService>(),
        scope.get<MarketService>(),
        scope.get<PostService>(),
        scope.get<NewsService>(),
        scope.get<OfferService>(),
    )
}

/*
 * Builds a ForumStreamList for the NEWS list type, supplying the stream, market, post, news and
 * offer services resolved from the scope.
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

object NewsListFactory {
    /**
     * The type is the first positional argument, and the five services follow in the fixed order
     * the constructor expects.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = ForumStreamList(
        ForumListType.NEWS,
        scope.get<StreamService>(),
        scope.get<MarketService>(),
        scope.get<PostService>(),
        scope.get<NewsService>(),
        scope.get<OfferService>(),
    )
}

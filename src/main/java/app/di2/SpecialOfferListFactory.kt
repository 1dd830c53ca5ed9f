/*
 * Builds a ForumStreamList for the SPECIAL_OFFER list type, passing it the stream, market, post,
 * news and offer services from the scope.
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

object SpecialOfferListFactory {
    /**
     * Apart from the list type, the arguments match the other ForumStreamList factories, and no
     * caller parameters are read.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = ForumStreamList(
        ForumListType.SPECIAL_OFFER,
        scope.get<StreamService>(),
        scope.get<MarketService>(),
        scope.get<PostService>(),
        scope.get<NewsService>(),
        scope.get<OfferService>(),
    )
}

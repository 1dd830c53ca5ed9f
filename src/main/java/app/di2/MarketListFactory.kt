/*
 * Produces a ForumStreamList set to the MARKET list type, with all five forum services taken from
 * the Koin scope.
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

object MarketListFactory {
    /**
     * Only the list type differs from the other ForumStreamList factories here; parameters are not
     * read, and the services are passed by position.
     */
    fun create(scope: Scope, parameters: ParametersHolder) = ForumStreamList(
        ForumListType.MARKET,
        scope.get<StreamService>(),
        scope.get<MarketService>(),
        scope.get<PostService>(),
        scope.get<NewsService>(),
        scope.get<OfferService>(),
    )
}

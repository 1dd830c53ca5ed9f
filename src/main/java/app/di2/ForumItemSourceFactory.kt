/*
 * Builds a ForumItemSource for one forum item, identified by a type and id taken from the Koin
 * parameters. It links the item to four content services and to six ForumStreamList lists looked
 * up by qualifier.
 */
package app.di2

import app.core.service.MarketService
import app.core.service.NewsService
import app.core.service.OfferService
import app.core.service.PostService
import com.mitanix.component_forum.domain.entity.ForumItemType
import forum.ForumStreamList
import forum.comment.ForumItemSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Body of a Koin `factory` definition taking the item type and id as parameters.
object ForumItemSourceFactory {
    fun create(scope: Scope, params: ParametersHolder): ForumItemSource {
        // Destructures by position: the first parameter must be the ForumItemType and the second a
        // Long, so parametersOf(type, 42L) yields itemId 42. Missing parameters make creation
        // throw.
        val (type: ForumItemType, id: Long) = params
        // Each named lookup must match a registered qualifier exactly, such as named("DASHBOARD"),
        // or resolution fails.
        return ForumItemSource(
            itemType = type,
            itemId = id,
            marketApi = scope.get<MarketService>(),
            newsApi = scope.get<NewsService>(),
            postApi = scope.get<PostService>(),
            specialOfferApi = scope.get<OfferService>(),
            repositoryDashboard = scope.get<ForumStreamList>(named("DASHBOARD")),
            repositoryListAll = scope.get<ForumStreamList>(named("FORUM_ALL")),
            repositoryListMarket = scope.get<ForumStreamList>(named("MARKET")),
            repositoryListNews = scope.get<ForumStreamList>(named("NEWS")),
            repositoryListPost = scope.get<ForumStreamList>(named("POST")),
            repositoryListSpecialOffer = scope.get<ForumStreamList>(named("SPECIAL_OFFER"))
        )
    }
}

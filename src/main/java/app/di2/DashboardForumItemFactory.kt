package app.di2

import app.core.service.MarketService
import app.core.service.NewsService
import app.core.service.OfferService
import app.core.service.PostService
import app.core.service.StreamService
import com.mitanix.component_forum.domain.entity.ForumListType
import forum.ForumStreamList
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Body of a Koin `single` definition.
object DashboardForumItemFactory {
    fun create(scope: Scope, params: ParametersHolder): ForumStreamList {
        // The list type is fixed to DASHBOARD. ForumItemSourceFactory looks up a ForumStreamList under
        // named("DASHBOARD"), so this definition's qualifier must match that name.
        return ForumStreamList(
            listType = ForumListType.DASHBOARD,
            forumApi = scope.get<StreamService>(),
            marketApi = scope.get<MarketService>(),
            postApi = scope.get<PostService>(),
            newsApi = scope.get<NewsService>(),
            specialOfferApi = scope.get<OfferService>(),
        )
    }
}

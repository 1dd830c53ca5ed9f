/*
 * Wires a CreateForumAction with the market and post services, WorkManager, FirebaseAnalytics and
 * four ForumStreamList instances, all taken from the calling Koin scope in argument order.
 */
package app.di

import androidx.work.WorkManager
import com.google.firebase.analytics.FirebaseAnalytics
import app.forum.CreateForumAction
import forum.ForumStreamList
import org.koin.core.qualifier.named
import kotlin.jvm.internal.Lambda
import app.core.service.MarketService
import app.core.service.PostService
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object CreateForumActionFactory : Lambda<CreateForumAction>(2), (Scope, ParametersHolder) -> CreateForumAction {
    override fun invoke(scope: Scope, params: ParametersHolder): CreateForumAction {
        return create(scope, params)
    }

    /**
     * The four ForumStreamList arguments share one type, so only their named qualifiers tell them
     * apart: FORUM_ALL, DASHBOARD, MARKET and POST. Swapping two names would hand the action the
     * wrong list with no error, and a name that has no definition makes resolution fail.
     */
    fun create(scope: Scope, params: ParametersHolder): CreateForumAction {
        return CreateForumAction(
            marketApi = scope.get(MarketService::class, null, null),
            postApi = scope.get(PostService::class, null, null),
            workManager = scope.get(WorkManager::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null),
            repositoryListAll = scope.get(ForumStreamList::class, named("FORUM_ALL"), null),
            repositoryListDashboard = scope.get(ForumStreamList::class, named("DASHBOARD"), null),
            repositoryListMarket = scope.get(ForumStreamList::class, named("MARKET"), null),
            repositoryListPost = scope.get(ForumStreamList::class, named("POST"), null)
        )
    }
}

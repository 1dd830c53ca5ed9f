/*
 * Builds an EditForumItemUseCase from the market and post services, WorkManager, FirebaseAnalytics
 * and three named ForumStreamList instances taken from the calling scope.
 */
package app.di

import androidx.work.WorkManager
import com.google.firebase.analytics.FirebaseAnalytics
import app.forum.EditForumItemUseCase
import forum.ForumStreamList
import org.koin.core.qualifier.named
import kotlin.jvm.internal.Lambda
import app.core.service.MarketService
import app.core.service.PostService
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object EditForumItemUseCaseFactory : Lambda<EditForumItemUseCase>(2), (Scope, ParametersHolder) -> EditForumItemUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): EditForumItemUseCase {
        return create(scope, params)
    }

    fun create(scope: Scope, params: ParametersHolder): EditForumItemUseCase {
        // Unlike CreateForumActionFactory, this factory requests no DASHBOARD list. It resolves
        // only FORUM_ALL, MARKET and POST, each by its named qualifier because all three share the
        // ForumStreamList type. A misspelled name would fail resolution or pick another list.
        return EditForumItemUseCase(
            marketApi = scope.get(MarketService::class, null, null),
            postApi = scope.get(PostService::class, null, null),
            workManager = scope.get(WorkManager::class, null, null),
            firebaseAnalytics = scope.get(FirebaseAnalytics::class, null, null),
            repositoryListAll = scope.get(ForumStreamList::class, named("FORUM_ALL"), null),
            repositoryListMarket = scope.get(ForumStreamList::class, named("MARKET"), null),
            repositoryListPost = scope.get(ForumStreamList::class, named("POST"), null)
        )
    }
}

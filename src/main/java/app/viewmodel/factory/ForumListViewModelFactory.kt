/*
 * Builds a ForumListViewModel for one list type read from the optional Bundle, with FORUM_ALL as
 * the default. It then fetches the stream list bound under that type's name.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_forum.ui.viewmodel.ForumListViewModel
import forum.ForumStreamList
import navigation.ForumRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ForumListViewModelFactory : (Scope, ParametersHolder) -> ForumListViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): ForumListViewModel {
        // A null Bundle gives FORUM_ALL and singlePage false. An unknown list type name makes
        // valueOf throw IllegalArgumentException. A missing singlePage key inside a Bundle reads
        // as false from getBoolean.
        val args = params.elementAt(0, Bundle::class) as Bundle?
        val forumListType = ForumListType.valueOf(args?.getString("forumListType") ?: ForumListType.FORUM_ALL.name)
        val singlePage = args?.getBoolean("singlePage") ?: false
        // The stream list qualifier is the resolved list type's name, so a missing argument
        // uses the same default as forumListType.
        return ForumListViewModel(
            forumListType = forumListType,
            singlePage = singlePage,
            listRepository = scope.get<ForumStreamList>(named(forumListType.name)),
            navigator = scope.get<ForumRepository>(),
            firebaseAnalytics = scope.get<FirebaseAnalytics>()
        )
    }
}

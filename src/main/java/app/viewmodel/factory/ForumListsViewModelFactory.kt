/*
 * Builds a ForumListsViewModel from two sources. An optional Bundle supplies a created-item flag
 * and an item type name, and five dependencies are resolved from the scope by class.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_forum.ui.viewmodel.ForumListsViewModel
import settings.repository.SettingsRepository
import navigation.ForumRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ForumListsViewModelFactory {
    /**
     * getOrNull allows no Bundle at all; then itemCreated is false and itemType is null. A missing
     * "forumItemType" key also leaves itemType null. A present value must match an enum constant
     * exactly: "NEWS" gives ForumItemType.NEWS, while "news" makes valueOf throw
     * IllegalArgumentException.
     */
    val createViewModel: (Scope, ParametersHolder) -> ForumListsViewModel = { scope, params ->
        val argumentsBundle = params.getOrNull<Bundle>()
        val itemCreated = argumentsBundle?.getBoolean("forumItemCreated")
            ?: false
        val itemTypeString = argumentsBundle?.getString("forumItemType")
        val itemType = if (argumentsBundle != null && itemTypeString != null)
            ForumItemType.valueOf(itemTypeString)
        else
            null

        ForumListsViewModel(
            itemCreated = itemCreated,
            itemType = itemType,
            forumRepository = scope.get(ForumRepository::class, null, null),
            appStateRepository = scope.get(AppStateRepository::class, null, null),
            signedInUserRepository = scope.get(SignedInUserRepository::class, null, null),
            settingsRepository = scope.get(SettingsRepository::class, null, null),
            analytics = scope.get(FirebaseAnalytics::class, null, null)
        )
    }
}

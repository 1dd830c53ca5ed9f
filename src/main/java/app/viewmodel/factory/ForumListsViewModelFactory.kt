package app.viewmodel.factory

import android.os.Bundle
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_forum.ui.viewmodel.ForumListsViewModel
import settings.repository.SettingsRepository
import forum.ForumRepository

internal object ForumListsViewModelFactory {
    /**
     * Without a bundle, itemCreated is false and itemType is null, and a missing
     * "forumItemCreated" key also reads as false. A present "forumItemType" must exactly match a
     * ForumItemType constant name, because valueOf throws IllegalArgumentException otherwise.
     */
    val createViewModel: (jr.a_2, gr.a_2) -> ForumListsViewModel = { scope, params ->
        val argumentsBundle = params.a(0, Bundle::class) as Bundle?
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
            forumRepository = scope.e(ForumRepository::class, null, null) as ForumRepository,
            appStateRepository = scope.e(
                AppStateRepository::class,
                null,
                null
            ) as AppStateRepository,
            signedInUserRepository = scope.e(
                SignedInUserRepository::class,
                null,
                null
            ) as SignedInUserRepository,
            settingsRepository = scope.e(
                SettingsRepository::class,
                null,
                null
            ) as SettingsRepository,
            analytics = scope.e(FirebaseAnalytics::class, null, null) as FirebaseAnalytics
        )
    }
}

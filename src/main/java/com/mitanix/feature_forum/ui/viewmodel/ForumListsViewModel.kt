package com.mitanix.feature_forum.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_settings.domain.entity.Settings
import navigation.ForumRepository
import settings.repository.SettingsRepository

/**
 * The forum's tabs: one list a forum list type. [itemType] is the type of an item just created,
 * whose tab the screen opens on; [itemCreated] goes to the lists' pages.
 */
class ForumListsViewModel(
    private val itemCreated: Boolean,
    itemType: ForumItemType?,
    private val forumRepository: ForumRepository,
    private val appStateRepository: AppStateRepository,
    private val signedInUserRepository: SignedInUserRepository,
    private val settingsRepository: SettingsRepository,
    private val analytics: FirebaseAnalytics,
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    private var currentPage = 0
    private var pendingType: ForumItemType? = itemType

    // Every list type with a tab title (the dashboard's list has none).
    private val listTypes = MutableLiveData(ForumListType.entries.filter { it.typeNameResId != null })

    fun setCurrentPage(page: Int) { currentPage = page }

    fun getCurrentPage() = currentPage

    fun forumListTypes(): LiveData<List<ForumListType>> = listTypes

    fun appState(): LiveData<AppState?> = appStateRepository.valueState

    fun settings(): LiveData<Settings?> = settingsRepository.valueState

    fun pendingItemType() = pendingType

    fun setPendingItemType(type: ForumItemType?) { pendingType = type }

    /** What the pages are made with: whether an item was just created. */
    fun pagerConfig() = itemCreated

    /** A new post needs a signed-in user. */
    fun isMenuActionAllowed() = appStateRepository.valueState.value?.authState?.isSignedIn() == true &&
        signedInUserRepository.valueState.value != null

    fun onMenuActionClick() = forumRepository.openDestination902()

    // The offline screen's sign-in and verification buttons: both start from the dashboard.
    fun onOfflinePrimaryClick() = forumRepository.openDestination901()

    fun onOfflineSecondaryClick() = forumRepository.openDestination901()
}

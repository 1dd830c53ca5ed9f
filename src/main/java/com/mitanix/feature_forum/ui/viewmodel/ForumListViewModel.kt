/*
 * Drives a forum list screen for one ForumListType and gives ListViewModelEnabled its list
 * repository and analytics identity. The analytics context and screen name come from the list
 * type, and no load-more or refresh action is given. A click on an item logs an analytics event
 * with the item's id and then opens the item. goBack navigates with openDestination902.
 */
package com.mitanix.feature_forum.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.analytics.AnalyticsAction
import app.analytics.AnalyticsContext
import app.analytics.AnalyticsScreen
import app.analytics.events.ContentEvents
import app.analytics.logActionResult
import app.forum.ForumAction
import app.link.NavItem
import app.ui.state2.ListViewModelEnabled

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_forum.domain.entity.ForumListItem
import com.mitanix.component_forum.domain.entity.ForumListType

import forum.ForumStreamList

import navigation.ForumRepository

class ForumListViewModel(
    val forumListType: ForumListType,
    private val singlePage: Boolean,
    override val listRepository: ForumStreamList,
    private val navigator: ForumRepository,
    override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), ProgressViewModel, ListViewModelEnabled<ForumListItem> {
    private val loading = MutableLiveData(false)
    override val progress: MutableLiveData<Boolean> get() = loading
    val isSinglePage: Boolean get() = singlePage
    /**
     * Read from the list type the first time it is used, then kept.
     */
    override val context: AnalyticsContext? by lazy {
        forumListType.analyticsContext
    }
    override val screen: AnalyticsScreen? = forumListType.screenName
    override val loadMoreAction: AnalyticsAction? = null
    override val refreshAction: AnalyticsAction? = null

    fun goBack() {
        navigator.openDestination902()
    }

    /**
     * The clicked item must be a ForumListItem, or the cast throws ClassCastException. A null
     * itemId is logged as a null id. The event is logged before the app navigates.
     */
    fun onItemClicked(forumListItem: NavItem) {
        firebaseAnalytics.logActionResult(
            id = (forumListItem.item as ForumListItem).itemId?.toString(),
            action = ForumAction.ItemClick,
            context = context,
            eventName = ContentEvents.Content,
            screen = screen
        )
        navigator.openForumListItem(forumListItem)
    }
}

package com.mitanix.feature_forum.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import analytics.AnalyticsSource
import analytics.logActionResult
import app.link.NavItem
import app.listing.SingleEventLiveData
import app.ui.state2.ListViewModelEnabled
import app.ui.state2.Loadable

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_forum.domain.entity.ForumListItem
import com.mitanix.component_forum.domain.entity.ForumListType

import forum.ForumStreamList

import event.AnalyticsEvent

import tracking.AnalyticsAction
import tracking.AnalyticsParams
import tracking.AnalyticsScreen
import tracking.AnalyticsStatus

import navigation.ForumRepository

/**
 * List screen for one forumListType. Item clicks are logged to analytics before navigating.
 */
class ForumListViewModel(
    val forumListType: ForumListType,
    private val singlePage: Boolean,
    override val listRepository: ForumStreamList,
    private val navigator: ForumRepository,
    override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), ProgressViewModel, Loadable, ListViewModelEnabled {
    private val loading = MutableLiveData(false)
    override val progress: MutableLiveData<Boolean> get() = loading
    val isSinglePage: Boolean get() = singlePage
    private val eventBus = SingleEventLiveData()
    /**
     * Taken from forumListType the first time it is read, then cached.
     */
    private val analyticsContext: AnalyticsAction by lazy {
        forumListType.analyticsContext
    }
    override val analyticsSource: AnalyticsSource = AnalyticsStatus.Forum
    override val screenType: AnalyticsParams.ForumScreen = AnalyticsParams.ForumScreen
    override val pageType: AnalyticsParams.ForumPage = AnalyticsParams.ForumPage
    override val analyticsContext3: AnalyticsAction
        get() = analyticsContext
    override val loadingState: SingleEventLiveData
        get() = eventBus

    /**
     * Both ProgressViewModel and Loadable supply onResume, so each must be called explicitly.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }

    fun goBack() {
        navigator.openDestination902()
    }

    fun onItemClicked(forumListItem: NavItem) {
        // The clicked item must wrap a ForumListItem, otherwise the cast throws
        // ClassCastException. A null itemId is logged as a null id.
        firebaseAnalytics.logActionResult(
            action = AnalyticsEvent.SuccessEvent,
            id = (forumListItem.item as ForumListItem).itemId?.toString(),
            type = AnalyticsParams.ForumItem,
            context = analyticsContext3,
            screen = AnalyticsScreen.Forum,
            status = analyticsSource
        )
        // Navigation runs only after the click has been logged.
        navigator.openForumListItem(forumListItem)
    }
}

/*
 * Backs the paged guide list. Paging, refresh and their analytics come from ListViewModelEnabled
 * over listRepository, using the context, screen and actions set here. A click logs the guide id
 * and then hands the item to the navigator. ProgressViewModel and Loadable both supply onResume,
 * so the override calls each one explicitly. reload delegates to the repository's refresh.
 */
package com.mitanix.feature_about.ui.viewmodel

import about.PagedGuideListSection
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsScreen
import app.analytics.logActionResult
import app.link.NavItem
import app.ui.state2.ListViewModelEnabled
import app.ui.state2.Loadable
import app.listing.SingleEventLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_about.domain.entity.GuideImageInfo
import app.analytics.AboutScreens
import com.mitanix.feature_about.AboutAction
import com.mitanix.feature_about.AboutContext
import com.mitanix.feature_about.AboutEventName
import navigation.AboutNavigator

class GuideListViewModel(
    private val aboutNavigator: AboutNavigator,
    override val listRepository: PagedGuideListSection,
    override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(),
    ProgressViewModel,
    Loadable,
    ListViewModelEnabled<GuideImageInfo> {

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)
    override val loadingState: SingleEventLiveData<Boolean> = SingleEventLiveData()

    override val context = AboutContext.GuideList
    override val screen: AnalyticsScreen = AboutScreens.GuideList

    override val loadMoreAction = AboutAction.LoadMore
    override val refreshAction = AboutAction.Refresh

    /**
     * The item must wrap a GuideImageInfo, because the cast throws otherwise, before any logging
     * or navigation happens.
     */
    fun onGuideClick(guideItem: NavItem) {
        firebaseAnalytics.logActionResult(
            id = guideItem.item.let { it as GuideImageInfo }.id.toString(),
            action = AboutAction.GuideItemClick,
            context = context,
            eventName = AboutEventName,
            screen = screen
        )
        // Navigation runs only after the click event is logged.
        aboutNavigator.openGuideItem(guideItem)
    }

    /**
     * Kotlin needs this override because two supertypes both provide onResume. Calling each keeps
     * both sets of resume behavior.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }

    /**
     * Reloading restarts the list through refresh instead of requesting the next page.
     */
    override fun reload() = listRepository.refresh()
}

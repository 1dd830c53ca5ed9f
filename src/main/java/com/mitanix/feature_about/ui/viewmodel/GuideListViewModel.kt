package com.mitanix.feature_about.ui.viewmodel

import about.PagedGuideListSection
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsScreen
import analytics.logActionResult
import app.link.NavItem
import app.ui.state2.ListViewModelEnabled
import app.ui.state2.Loadable
import app.listing.SingleEventLiveData
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_about.domain.entity.GuideImageInfo
import aboutanalytics.AnalyticsEvents
import aboutanalytics.AnalyticsEvents2
import aboutanalytics.AnalyticsEventsB
import aboutanalytics.AnalyticsValues
import navigation.AboutNavigator

internal class GuideListViewModel(
    private val aboutNavigator: AboutNavigator,
    override val listRepository: PagedGuideListSection,
    override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(),
    ProgressViewModel,
    Loadable,
    ListViewModelEnabled {

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)
    override val loadingState: SingleEventLiveData<Int> = SingleEventLiveData()

    override val context = AnalyticsEventsB.GuideListContext
    override val screen: AnalyticsScreen = AnalyticsEvents2.GuideListScreen

    override val enterAction = AnalyticsEvents.GuideListEnter
    override val exitAction = AnalyticsEvents.GuideListExit

    /**
     * The click is logged before navigating, so the event is sent before this screen may be left.
     */
    fun onGuideClick(guideItem: NavItem) {
        // Requires guideItem.item to be a GuideImageInfo; otherwise the cast throws before
        // anything is logged.
        firebaseAnalytics.logActionResult(
            itemId = guideItem.item.let { it as GuideImageInfo }.id.toString(),
            action = AnalyticsEvents.GuideItemClick,
            context = context,
            value = AnalyticsValues.ValueDefaults,
            screen = screen
        )
        aboutNavigator.openGuideItem(guideItem)
    }

    /**
     * Both parent interfaces declare onResume, so Kotlin requires this override. Each parent's
     * version is called in turn: progress first, then loading.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }
}

/*
 * Supplies what the shared list screen needs for the content blocks of one category: the category
 * repository, the analytics screen and a progress flag that starts false. It sets no analytics
 * context and no load-more or refresh action.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsContext
import app.analytics.events.ContentBlockEvent
import app.dashboard.DashboardNavigator
import app.ui.state2.ListViewModelEnabled
import app.weather.ContentBlock
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import dashboard3.CategoryDashboardRepository

/**
 * The content blocks of one category of a dashboard (destination 71); a block opens its detail
 * (52) on the same dashboard.
 */
class ContentBlockListViewModel(
    private val dashboardNavigator: DashboardNavigator,
    private val dashboardType: DashboardType,
    val categoryName: String,
    override val listRepository: CategoryDashboardRepository,
    override val firebaseAnalytics: FirebaseAnalytics,
) : ViewModel(), ProgressViewModel, ListViewModelEnabled<ContentBlock> {

    override val progress = MutableLiveData(false)
    override val context: AnalyticsContext? = null
    override val screen = ContentBlockEvent.ContentBlockList
    override val loadMoreAction: AnalyticsAction? = null
    override val refreshAction: AnalyticsAction? = null

    /**
     * A null block is ignored; otherwise the navigator opens the block's detail by its id on this
     * view model's dashboard type.
     */
    fun openContentBlock(block: ContentBlock?) {
        block ?: return
        dashboardNavigator.openDashboardContentBlock(dashboardType, block.id)
    }
}

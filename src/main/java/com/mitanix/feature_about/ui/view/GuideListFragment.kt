package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import analytics.AnalyticsEvents
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import guide.ui.GuideImageAdapter
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import databinding.GuideListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import res.AboutStrings
import res.LayoutIds

class GuideListFragment : BaseFragment<GuideListBinding>(LayoutIds.guideList), ListScreen {

    override val viewModel: GuideListViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })
    override val screenType = AnalyticsEvents.ListScreenType.GUIDE_LIST
    override var reloadRequired: Boolean = false
    /**
     * lazy caches the first view, so a recreated view is not picked up.
     */
    override val rootView by lazy { view }
    override val offlineHelper by lazy { createOfflineHelper() }
    /**
     * Built once per fragment instance and kept across view recreation.
     */
    override val adapter by lazy { GuideImageAdapter { viewModel.onGuideClick(it) } }

    /**
     * Null when the list is not loaded or the position is out of range; every row maps to
     * ABOUT_GUIDES with its item id.
     */
    override fun getItemWidget(itemPosition: Int): Pair<WidgetTypeJson, Long>? =
        viewModel.listState.list.value?.run {
            getOrNull(itemPosition)?.let {
                WidgetTypeJson.ABOUT_GUIDES to it.id
            }
        }

    override fun onResume() {
        super.onResume()
        reloadIfRequired()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList(AboutStrings.guidesTitle)
    }

}

package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsScreen
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import databinding.RetailerListBinding
import guide.ui.GuideCompositeAdapter

class RetailerListFragment :
    BaseFragment<RetailerListBinding>(R.layout.fragment_retailer_list),
    ListScreen {
    override val viewModel: RetailerListViewModel by ProgressViewModel.fragmentViewModel(this)

    override val analyticsScreen: AnalyticsScreen = viewModel.analyticsScreen()

    override val rootView by lazy { view }

    override val offlineHelper by lazy { createOfflineHelper(this) }

    override val itemAdapter by lazy {
        GuideCompositeAdapter {
            viewModel.openPlace(it)
        }
    }

    override var showingOffline = false

    /**
     * Null for positions outside the list or before it loads. Every item is reported as
     * NEIGHBORHOOD_RETAILERS with its own id.
     */
    override fun getWidgetForPosition(itemPosition: Int): Pair<WidgetTypeJson, Long>? =
        viewModel.listState().list.value?.getOrNull(itemPosition)?.let {
            WidgetTypeJson.NEIGHBORHOOD_RETAILERS to (it.id)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super so the view it sets up already exists.
        initListScreen(this, R.string.retailer_list_title)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first view creation.
        bindOfflineTracking(this)
    }
}

/*
 * Lists neighborhood retailers by supplying the ListScreen contract. That contract gets a
 * load-more adapter, the progress view model, a lazily made skeleton and an offline-shown flag,
 * and initListScreen sets up the screen in onViewCreated. A tapped item is wrapped in ViewItem and
 * opened through RetailerListViewModel.openPlace.
 */
package com.mitanix.feature_about.ui.view

import app.ui.adapter.LoadMoreAdapter
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsScreen
import app.analytics.AboutScreens
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.RetailerListViewModel
import com.mitanix.feature_about.databinding.RetailerListBinding
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.ethanhua.skeleton.SkeletonScreen
import guide.ui.GuideCompositeAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class RetailerListFragment :
    BaseFragment<RetailerListBinding>(R.layout.fragment_retailer_list),
    ListScreen {
    override val viewModel: RetailerListViewModel by viewModel(parameters = ProgressViewModel.parameters(this))

    override val analyticsScreen: AnalyticsScreen = AboutScreens.RetailerList

    override val rootView get() = view

    /**
     * createSnackbar runs on first access only, and later calls return the same SkeletonScreen.
     */
    private val skeleton: SkeletonScreen by lazy { createSnackbar() }

    private val itemAdapter by lazy {
        GuideCompositeAdapter {
            viewModel.openPlace(ViewItem(it))
        }
    }

    /**
     * Holds only what setSnackbarShown last stored, and starts false.
     */
    private var showingOffline = false

    override fun getLoadMoreAdapter(): LoadMoreAdapter<*> = itemAdapter

    override fun getProgressViewModel(): ProgressViewModel = viewModel

    override fun getSnackbar2(): SkeletonScreen = skeleton

    override fun setSnackbarShown(shown: Boolean) { showingOffline = shown }

    override fun isSnackbarShown() = showingOffline

    /**
     * getOrNull yields null while the list is unloaded or the position is out of range. For
     * example, position 5 in a three-item list gives null, while a valid position pairs
     * NEIGHBORHOOD_RETAILERS with that retailer's id.
     */
    override fun getWidgetItem(position: Int): Pair<WidgetTypeJson, Any?>? =
        viewModel.listRepository.list.value?.getOrNull(position)?.let {
            WidgetTypeJson.NEIGHBORHOOD_RETAILERS to (it.id)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        // This runs after BaseFragment's setup, so the view exists when the list screen is
        // configured with its title.
        initListScreen(R.string.retailer_list_title)
    }

    override fun onResume() {
        super.onResume()
    }
}

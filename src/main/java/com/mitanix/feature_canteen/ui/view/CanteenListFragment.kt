package com.mitanix.feature_canteen.ui.view

import android.os.Bundle
import android.view.View
import adapter.CanteenAdapter
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel
import databinding.CanteenListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.CanteenWidgetLayouts
import resources.ChipStyle
import toolbar.Toolbar
import tracking.ImageSource

class CanteenListFragment : BaseFragment<CanteenListBinding>(CanteenWidgetLayouts.CanteenList), ListScreen {

    override var isOfflineScreenShown = false

    // the fragment arguments, if any, are handed to the view model
    override val viewModel: CanteenListViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override val navigationType = ImageSource.Overview

    /**
     * lazy caches the first result, so if this is read before the fragment's view exists it stays
     * null for the fragment's lifetime.
     */
    override val rootView: View? by lazy { view }

    override val toolbar: Toolbar by lazy { createToolbar(this) }

    override val adapter by lazy {
        CanteenAdapter { canteen -> viewModel.openCanteen(canteen) }
    }

    override fun onResume() {
        super.onResume()
        attachFragment(this)
    }

    /**
     * Returns null while the list is unloaded or the position is out of range; every item maps to
     * RESTAURANTS with the canteen id.
     */
    override fun getItemNavigation(itemPosition: Int): Pair<WidgetTypeJson, Long>? {
        return viewModel.listRepository.list.value?.getOrNull(itemPosition)?.let { canteen ->
            WidgetTypeJson.RESTAURANTS to canteen.id
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMainScreen(this, ChipStyle.CANTEEN_LIST)
        // Bound to viewLifecycleOwner so the offline screen follows the view's lifetime, not the
        // fragment's.
        initOfflineScreen(viewLifecycleOwner, enabled = true)
    }
}

/*
 * Shows the canteen list by plugging this fragment's pieces into the ListScreen contract: a lazily
 * built CanteenAdapter, the view model as progress source, and a SkeletonScreen with a flag for
 * the offline snackbar. onViewCreated runs the BaseFragment setup first, then initListScreen with
 * the title and initOfflineScreen tied to the view lifecycle. Tapping a row hands the canteen to
 * viewModel.openCanteen.
 */
package com.mitanix.feature_canteen.ui.view

import android.os.Bundle
import android.view.View
import adapter.CanteenAdapter
import app.ui.adapter.LoadMoreAdapter
import com.ethanhua.skeleton.SkeletonScreen
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_canteen.ui.view.CanteenScreen
import com.mitanix.feature_canteen.R
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel
import databinding.CanteenListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CanteenListFragment : BaseFragment<CanteenListBinding>(R.layout.fragment_canteen_list), ListScreen {

    /**
     * Backs setSnackbarShown and isSnackbarShown, and starts false for each new fragment instance.
     */
    private var isOfflineScreenShown = false

    // the fragment arguments, if any, are handed to the view model
    override val viewModel: CanteenListViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })

    override val analyticsScreen = CanteenScreen.Overview

    /**
     * The fragment's current view, null while it has none.
     */
    override val rootView: View? get() = view

    private val toolbar: SkeletonScreen by lazy { createSnackbar() }

    /**
     * Built on first use, so getLoadMoreAdapter returns the same instance every time it is called.
     */
    private val adapter by lazy {
        CanteenAdapter { canteen -> viewModel.openCanteen(canteen) }
    }

    override fun getLoadMoreAdapter(): LoadMoreAdapter<*> = adapter

    override fun getProgressViewModel(): ProgressViewModel = viewModel

    override fun getSnackbar2(): SkeletonScreen = toolbar

    override fun setSnackbarShown(shown: Boolean) { isOfflineScreenShown = shown }

    override fun isSnackbarShown() = isOfflineScreenShown

    override fun getWidgetItem(position: Int): Pair<WidgetTypeJson, Any?>? {
        // A position outside the list, or a list not yet loaded, gives null through getOrNull; for
        // example, position 3 of a five-item list yields RESTAURANTS paired with that canteen's
        // id.
        return viewModel.listRepository.list.value?.getOrNull(position)?.let { canteen ->
            WidgetTypeJson.RESTAURANTS to canteen.id
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        initListScreen(R.string.canteen_list_title)
        initOfflineScreen(viewLifecycleOwner)
    }
}

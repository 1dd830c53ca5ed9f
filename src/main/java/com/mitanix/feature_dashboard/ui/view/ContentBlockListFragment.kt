/*
 * Shows a list of content blocks and supplies the ListScreen hooks from this fragment's own
 * fields. Koin builds the view model from the fragment arguments. The adapter and snackbar are
 * created lazily on first access and then reused. onViewCreated runs the shared list-screen setup,
 * then puts the view model's category name on the collapsing toolbar.
 */
package com.mitanix.feature_dashboard.ui.view

import com.mitanix.feature_dashboard.databinding.ContentBlockListBinding
import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.ethanhua.skeleton.SkeletonScreen
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockListViewModel
import dashboard.ContentAdapter
import app.analytics.events.ContentBlockEvent
import com.mitanix.feature_dashboard.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class ContentBlockListFragment :
    BaseFragment<ContentBlockListBinding>(R.layout.fragment_content_block_list),
    ListScreen {
    override val rootView: View? get() = view


    override val analyticsScreen = ContentBlockEvent.ContentBlockList
    private var isActive = false
    /**
     * When arguments exist, the whole Bundle is passed as the only Koin parameter; with no
     * arguments, an empty parameter set is passed instead.
     */
    override val viewModel: ContentBlockListViewModel by viewModel<ContentBlockListViewModel> { arguments?.let { parametersOf(it) } ?: parametersOf() }
    private val contentController by lazy { createSnackbar() }
    /**
     * Tapping an item hands that item to the view model's openContentBlock.
     */
    private val adapterHolder by lazy { ContentAdapter { item -> viewModel.openContentBlock(item) } }
    override fun getLoadMoreAdapter() = adapterHolder
    override fun getProgressViewModel(): ProgressViewModel = viewModel
    override fun getSnackbar2(): SkeletonScreen = contentController
    /**
     * The shown state is kept only in isActive, which setSnackbarShown writes.
     */
    override fun isSnackbarShown(): Boolean = isActive
    override fun setSnackbarShown(active: Boolean) { isActive = active }

    /**
     * Returns null when the list has no value yet, the position is out of range (for example
     * position 5 in a 3-item list), or the item's uuid is null.
     */
    override fun getWidgetItem(itemPosition: Int): Pair<WidgetTypeJson, Any?>? =
        viewModel.listRepository.list.value?.getOrNull(itemPosition)?.uuid?.let {
            WidgetTypeJson.CONTENT_BLOCK to it
        }

    override fun onResume() {
        super.onResume()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Explicitly calls BaseFragment's implementation among the supertypes.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        initListScreen(R.string.content_block_list_title)
        // requireView returns the view just created, so it cannot throw here.
        val toolbarTitle = requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar)
        toolbarTitle.title = viewModel.categoryName
    }

}

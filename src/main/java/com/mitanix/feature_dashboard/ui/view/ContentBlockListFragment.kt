package com.mitanix.feature_dashboard.ui.view

import databinding.ContentBlockListBinding
import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockListViewModel
import dashboard.ContentAdapter
import app.analytics.events.ContentBlockEvent
import res.ContentBlockDetailLayout
import res.ResourceIds
import res.ResourceStrings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class ContentBlockListFragment :
    BaseFragment<ContentBlockListBinding>(ContentBlockDetailLayout.fragmentContentBlockList),
    ListScreen {
    override val rootView: View? by lazy { view }


    override val defaultScreen = ContentBlockEvent.ContentBlockList
    private var isActive = false
    /**
     * Fragment arguments become the view model's parameters when present. Without arguments it
     * gets an empty parameter list.
     */
    override val viewModel: ContentBlockListViewModel by viewModel<ContentBlockListViewModel> { arguments?.let { parametersOf(it) } ?: parametersOf() }
    override val contentController by lazy { createContentController(this) }
    override val adapterHolder by lazy { ContentAdapter { item -> viewModel.openContentBlock(item) } }
    override fun isActive(): Boolean = isActive
    override fun setActiveState(active: Boolean) { isActive = active }

    /**
     * Returns null when the list is not loaded, the position is out of range, or the item has no
     * identifier. Otherwise the identifier is tagged as a content block.
     */
    override fun getBlockIdentifier(itemPosition: Int): Pair<WidgetTypeJson, String>? =
        viewModel.listState.list.value?.getOrNull(itemPosition)?.identifier?.let {
            WidgetTypeJson.CONTENT_BLOCK to it
        }

    override fun onResume() {
        super.onResume()
        // Registration runs on every resume, not only the first.
        registerFragment(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedToolbar(ResourceStrings.contentBlockList)
        // This runs after the toolbar setup call, so the category name is the title set last.
        val toolbarTitle = requireView().findViewById<CollapsingToolbarLayout>(ResourceIds.collapsingToolbar)
        toolbarTitle.title = viewModel.categoryName
    }

}

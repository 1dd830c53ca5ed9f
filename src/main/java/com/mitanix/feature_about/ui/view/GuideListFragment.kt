/*
 * Shows a paged list of guides through the ListScreen contract. It supplies the load-more adapter,
 * the progress view model, the skeleton screen and the snackbar flag that initListScreen works
 * with. initListScreen is started from onViewCreated. A guide click is wrapped in a ViewItem and
 * passed to the view model. getWidgetItem turns a list position into a widget type plus guide id.
 */
package com.mitanix.feature_about.ui.view

import app.ui.adapter.LoadMoreAdapter
import android.os.Bundle
import android.view.View
import app.analytics.AboutScreens
import com.ethanhua.skeleton.SkeletonScreen
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import guide.ui.GuideImageAdapter
import com.mitanix.feature_about.ui.viewmodel.GuideListViewModel
import com.mitanix.feature_about.R
import com.mitanix.feature_about.databinding.GuideListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GuideListFragment : BaseFragment<GuideListBinding>(R.layout.guide_list), ListScreen {

    override val viewModel: GuideListViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })
    override val analyticsScreen = AboutScreens.GuideList
    /**
     * Kept only in this fragment instance and starts false for each new instance.
     */
    private var snackbarShown: Boolean = false
    /**
     * Reads the current view each time, so a recreated view is picked up.
     */
    override val rootView get() = view
    /**
     * Built on first use and then kept for the fragment instance, so all later calls return the
     * same skeleton.
     */
    private val skeleton: SkeletonScreen by lazy { createSnackbar() }
    /**
     * Lazy, so one adapter serves the fragment instance across view recreations.
     */
    private val adapter by lazy { GuideImageAdapter { viewModel.onGuideClick(ViewItem(it)) } }

    override fun getLoadMoreAdapter(): LoadMoreAdapter<*> = adapter

    override fun getProgressViewModel(): ProgressViewModel = viewModel

    override fun getSnackbar2(): SkeletonScreen = skeleton

    override fun setSnackbarShown(shown: Boolean) { snackbarShown = shown }

    override fun isSnackbarShown() = snackbarShown

    /**
     * Null when the list is not loaded yet or the position is out of range, for example position 3
     * in a two-item list.
     */
    override fun getWidgetItem(position: Int): Pair<WidgetTypeJson, Any?>? =
        viewModel.listRepository.list.value?.run {
            getOrNull(position)?.let {
                WidgetTypeJson.ABOUT_GUIDES to it.id
            }
        }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        initListScreen(R.string.about_guides_title)
    }

}

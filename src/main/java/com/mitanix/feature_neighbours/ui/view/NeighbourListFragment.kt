/*
 * Shows a load-more list of companies for one location inside the shared list-screen setup. The
 * view model is built from the fragment arguments, and the adapter gets its location id and sends
 * item clicks back to it wrapped in ViewItem. The ListScreen overrides give the base list code the
 * adapter, the progress view model, a skeleton and a shown flag that it toggles. onViewCreated
 * sets up the list and offline screens, then adds top padding to the RecyclerView.
 */
package com.mitanix.feature_neighbours.ui.view

import app.analytics.AnalyticsScreen
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.fragment.ListScreen
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.feature_neighbours.R
import neighbours.CompanyAdapter
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListViewModel
import com.mitanix.feature_neighbours.databinding.NeighbourListBinding
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.ethanhua.skeleton.SkeletonScreen
import app.ui.adapter.LoadMoreAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.tracking2.NeighboursScreen

class NeighbourListFragment: BaseFragment<NeighbourListBinding>(
    R.layout.fragment_neighbour_list
), ListScreen {

    /**
     * With no arguments bundle, the view model is requested with an empty parameter list instead
     * of a bundle.
     */
    override val viewModel: NeighbourListViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    /**
     * Starts false and changes only through setSnackbarShown; isSnackbarShown reads it back.
     */
    private var activeState = false

    /**
     * The fragment's current view, null while it has none.
     */
    override val rootView: View? get() = view

    /**
     * Created on the first getSnackbar2 call and kept for the fragment instance's lifetime, so
     * createSnackbar runs at most once per instance.
     */
    private val contentBinder: SkeletonScreen by lazy {
        createSnackbar()
    }

    override fun getListLayoutId() = R.layout.item_company

    /**
     * locationId is read once, as a string, when the adapter is first used.
     */
    private val adapter: CompanyAdapter by lazy {
        CompanyAdapter(viewModel.locationId.toString()) { item -> viewModel.onItemClicked(ViewItem(item)) }
    }

    override val analyticsScreen: AnalyticsScreen = NeighboursScreen.NeighboursList

    override fun getLoadMoreAdapter(): LoadMoreAdapter<*> = adapter

    override fun getProgressViewModel(): ProgressViewModel = viewModel

    override fun getSnackbar2(): SkeletonScreen = contentBinder

    override fun setSnackbarShown(active: Boolean) { activeState = active }

    override fun isSnackbarShown() = activeState

    /**
     * Gives null while the list is unloaded or the position is out of range; a 3-item list asked
     * for position 5 returns null through getOrNull.
     */
    override fun getWidgetItem(itemPosition: Int): Pair<WidgetTypeJson, Any?>? {
        return viewModel.listRepository.list.value
            ?.getOrNull(itemPosition)
            ?.let {
                WidgetTypeJson.COMPANIES to it.id
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        initListScreen(null, false)

        initOfflineScreen(
            viewLifecycleOwner,
            OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN,
            OfflineScreenModuleType.EVENT,
            true
        )

        // add top padding to the RecyclerView, keeping the other paddings
        view.findViewById<RecyclerView>(R.id.recycler_view)?.let { recyclerView ->
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                context!!.resources.getDimension(R.dimen.margin_small).toInt(),
                recyclerView.paddingRight,
                recyclerView.paddingBottom
            )
        }
    }

}

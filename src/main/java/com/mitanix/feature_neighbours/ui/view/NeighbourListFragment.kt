package com.mitanix.feature_neighbours.ui.view

import a9.c_2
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
import listbinding.NeighbourListBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import tracking.TrackingScreen

class NeighbourListFragment: BaseFragment<NeighbourListBinding>(
    layoutId = R.layout.fragment_neighbour_list
), ListScreen {

    override val viewModel: NeighbourListViewModel by viewModel {
        // Without an arguments bundle the view model is still resolved, with an empty parameter
        // list.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    private var activeState = false

    /**
     * Evaluated once: the first read caches the fragment's view at that moment, null included, so
     * read it only after the view exists.
     */
    override val rootView: View? by lazy {
        view
    }

    override val contentBinder: c_2 by lazy {
        createContentBinder(this)
    }

    override val itemLayoutId = R.layout.item_neighbour

    override val adapter: CompanyAdapter by lazy {
        // The location id is turned into a string once, when the adapter is first used.
        CompanyAdapter(viewModel.locationId.toString()) { item -> viewModel.onItemClicked(item) }
    }

    override val screenConfig: AnalyticsScreen = TrackingScreen.NeighboursListScreen

    override fun setActive(active: Boolean) { activeState = active }

    override fun isActive() = activeState

    override fun getItemKey(itemPosition: Int): Pair<WidgetTypeJson, Long>? {
        // Null while the list has not loaded or the position is outside it; every key uses the
        // COMPANIES type with the item id.
        return viewModel.listRepository.list.value
            ?.getOrNull(itemPosition)
            ?.let {
                WidgetTypeJson.COMPANIES to it.id
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupList(this, null, false)

        showOfflineScreen(
            viewLifecycleOwner,
            OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN,
            OfflineScreenModuleType.EVENT,
            true
        )

        // add top padding to the RecyclerView, keeping the other paddings
        view.findViewById<RecyclerView>(R.id.recyclerView)?.let { recyclerView ->
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                context!!.resources.getDimension(R.dimen.margin_small).toInt(),
                recyclerView.paddingRight,
                recyclerView.paddingBottom
            )
        }
    }

}

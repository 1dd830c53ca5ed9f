package com.mitanix.feature_neighbours.ui.view

import a9.e_2
import a9.h_2
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_neighbours.R
import com.mitanix.feature_neighbours.ui.adapter.NeighbourListPagerAdapter
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel
import extensions.checkVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pagerbinding.NeighbourListsBinding
import app.ui.screen.TabPagerFragment
import app.ui.screen.ToolbarFragment
import tracking.TrackingScreen

class NeighbourListsFragment: BaseFragment<NeighbourListsBinding>(
    layoutId = R.layout.fragment_neighbours
), TabPagerFragment, ToolbarFragment {

    override val viewModel: NeighbourListsViewModel by viewModel {
        // An absent arguments bundle resolves the view model with empty parameters.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    private var selectedTab = 0

    private var pageReady = false

    override val tabsAdapter: NeighbourListPagerAdapter by lazy {
        NeighbourListPagerAdapter(this)
    }

    override val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // The view model keeps the page index, which onViewCreated reads back to restore the
            // start page.
            viewModel.setSelectedIndex(position)
        }
    }

    private val pagerBinder: h_2 by lazy {
        e_2.b(binding.viewPager)
            .h(R.layout.placeholder_neighbour_list)
            .g(R.color.placeholder)
            .i()
    }

    private val tabBinder: h_2 by lazy {
        e_2.b(binding.tabLayout)
            .h(R.layout.placeholder_tabs)
            .g(R.color.placeholder)
            .i()
    }

    override val isToolbarEnabled = true

    override val menuId = R.menu.menu_locations

    override val screenConfig = TrackingScreen.NeighboursListScreen

    override fun onResume() {
        super.onResume()
        // Repeats on every resume, not only the first.
        attachPager(this)
    }

    override fun getViewPager(): ViewPager2 = binding.viewPager

    override fun getTabLayout(): TabLayout = binding.tabLayout

    override fun getStartPage(): Int = selectedTab

    fun setSelectedTab(index: Int) {
        selectedTab = index
    }

    override fun setReady(ready: Boolean) {
        pageReady = ready
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbars(this, view, false)

        // Must come before initPager, since getStartPage returns selectedTab.
        setSelectedTab(viewModel.getSelectedIndex())

        initPager(this, savedInstanceState)

        // Runs after initPager: the observer casts the pager's adapter to
        // NeighbourListPagerAdapter, and a null or different adapter makes that cast throw.
        observeItems()
    }

    private fun observeItems() {
        pagerBinder.d()
        tabBinder.d()

        viewModel.items.observe(viewLifecycleOwner) {
            pagerBinder.c()
            tabBinder.c()
            // Tabs stay hidden for a null or empty list.
            binding.tabLayout.checkVisible(it?.isNotEmpty() ?: false)
            (getViewPager().adapter as NeighbourListPagerAdapter).setLocationIds(it)
        }
    }

    override fun shouldPostponeTransition(): Boolean {
        return pageReady
    }

    /**
     * Null before items load; once they have loaded, the position must be within the list or get
     * throws.
     */
    override fun getTabTitle(position: Int): String? = viewModel.items.value?.get(position)?.second

}

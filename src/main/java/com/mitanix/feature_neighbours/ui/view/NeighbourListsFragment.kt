/*
 * Hosts a toolbar, tabs and a ViewPager2 of neighbour lists. The view model's selectedIndex holds
 * the chosen tab: the page callback writes it on every selection, and onViewCreated copies it into
 * selectedTab, which startPage returns, so a recreated view reopens on the last page. Skeleton
 * placeholders cover the pager and tabs until the view model's items arrive. The adapter then
 * receives the items, tabs appear only for a non-empty list, and each tab title is the second
 * value of its item pair.
 */
package com.mitanix.feature_neighbours.ui.view

import androidx.core.view.isVisible
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_neighbours.R
import neighbours.NeighbourPagerAdapter
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mitanix.feature_neighbours.databinding.NeighbourListsBinding
import app.ui.screen.TabPagerFragment
import app.ui.screen.ToolbarFragment
import app.tracking2.NeighboursScreen

class NeighbourListsFragment: BaseFragment<NeighbourListsBinding>(
    R.layout.fragment_neighbours
), TabPagerFragment, ToolbarFragment {

    override val viewModel: NeighbourListsViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    /**
     * Defaults to the first page until onViewCreated loads the saved index.
     */
    private var selectedTab = 0

    /**
     * Set through setReady and returned as is by shouldPostponeTransition.
     */
    private var pageReady = false

    override val pagerAdapter: NeighbourPagerAdapter by lazy {
        NeighbourPagerAdapter(this)
    }

    /**
     * Writing each selected position to the view model keeps the index alive when the view is
     * destroyed and rebuilt.
     */
    override val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.selectedIndex = position
        }
    }

    /**
     * show() runs as part of creation, so the first access in observeItems already displays the
     * placeholder over the pager.
     */
    private val pagerBinder: SkeletonScreen by lazy {
        Skeleton.bind(binding.viewPager)
            .load(R.layout.placeholder_neighbour_list)
            .color(R.color.list_placeholder)
            .show()
    }

    private val tabBinder: SkeletonScreen by lazy {
        Skeleton.bind(binding.tabLayout)
            .load(R.layout.placeholder_tabs)
            .color(R.color.list_placeholder)
            .show()
    }

    override val isCollapsingEnabled = false

    override val titleResId: Int? = R.string.neighbours_title

    override val analyticsScreen = NeighboursScreen.NeighboursList

    override val isUserInputEnabled = true

    override fun onResume() {
        // The qualified call runs BaseFragment's onResume, and the toolbar then does its own
        // resume work.
        super<BaseFragment>.onResume()
        onResumeToolbar()
    }

    /**
     * Both getters read binding on every call, so they only work while the fragment has a view.
     */
    override val pager: ViewPager2 get() = binding.viewPager

    override val tabLayout: TabLayout get() = binding.tabLayout

    override val startPage: Int get() = selectedTab

    /**
     * Only stores the index, which the pager picks up through startPage when it is set up.
     */
    fun setSelectedTab(index: Int) {
        selectedTab = index
    }

    override fun setReady(isReady: Boolean) {
        pageReady = isReady
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        onViewCreatedToolbar(view)

        // Must come before onViewCreatedPager, since startPage returns selectedTab.
        setSelectedTab(viewModel.selectedIndex)

        onViewCreatedPager(savedInstanceState)

        // Runs after onViewCreatedPager: the observer casts the pager's adapter to
        // NeighbourPagerAdapter, and a null or different adapter makes that cast throw.
        observeItems()
    }

    private fun observeItems() {
        // The placeholders show again each time observation starts and stay up until the first
        // value arrives.
        pagerBinder.show()
        tabBinder.show()

        // Tied to the view lifecycle, so the observer goes away with the view and is added again
        // on the next onViewCreated.
        viewModel.items.observe(viewLifecycleOwner) {
            pagerBinder.hide()
            tabBinder.hide()
            // A null or empty list hides the tab row.
            binding.tabLayout.isVisible = it?.isNotEmpty() ?: false
            (pager.adapter as NeighbourPagerAdapter).setLocationIds(it)
        }
    }

    override fun shouldPostponeTransition(): Boolean {
        return pageReady
    }

    /**
     * Gives null before items load; a position past the end of a loaded list makes get throw.
     */
    override fun getTabTitle(position: Int): String? = viewModel.items.value?.get(position)?.second

}

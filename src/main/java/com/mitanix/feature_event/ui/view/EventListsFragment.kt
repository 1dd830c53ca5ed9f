/*
 * Hosts a tabbed pager of event lists, with a toolbar and an offline screen. onViewCreated sets up
 * the toolbar and copies the view model's selectedTab into startPage before it builds the pager.
 * After the pager is built, it starts observing tabTypes. Each tabTypes update replaces the pager
 * adapter's list types and shows the tab strip only when there is more than one type. Each page
 * selection writes the new position back to selectedTab and logs a screen-view event. The page
 * callback is removed in onDestroyView.
 */
package com.mitanix.feature_event.ui.view

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsScreen
import app.analytics.logEventWithUser
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel
import app.photocapture.OfflineScreenHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mitanix.feature_event.R
import com.mitanix.feature_event.EventScreen
import app.ui.screen.TabPagerFragment
import app.ui.screen.ToolbarFragment
import com.mitanix.feature_event.databinding.EventListsBinding
import androidx.core.view.isVisible
import events.EventListPagerAdapter

class EventListsFragment : BaseFragment<EventListsBinding>(R.layout.fragment_event_lists),
    TabPagerFragment,
    OfflineScreenHost,
    ToolbarFragment {

    override val isUserInputEnabled: Boolean = false

    // The fragment arguments, if any, are handed to the view model as parameters
    override val viewModel: EventListsViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        onViewCreatedToolbar(view)
        // Assigned before onViewCreatedPager runs; the value comes from selectedTab, which
        // pageChangeCallback updates on every selection.
        startPage = viewModel.selectedTab

        initOfflineScreen(
            viewLifecycleOwner,
            OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN,
            OfflineScreenModuleType.EVENT,
        )

        onViewCreatedPager(savedInstanceState)

        observeEventLists()
    }

    override fun onResume() {
        // The explicit super<BaseFragment> picks BaseFragment's onResume before the toolbar's
        // resume step runs.
        super<BaseFragment>.onResume()
        onResumeToolbar()
    }

    override fun onDestroyView() {
        super<BaseFragment>.onDestroyView()
        // Removes pageChangeCallback from the pager, so it stops updating selectedTab and logging
        // once the view is gone.
        pager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    private fun observeEventLists() {
        // Tied to viewLifecycleOwner, so updates stop with the view; it!! throws on a null
        // emission. With a single list type, for example, size 1 is not greater than 1, so the
        // tabs are hidden.
        viewModel.tabTypes.observe(viewLifecycleOwner) {
            pagerAdapter.setListTypes(it!!)
            tabLayout.isVisible = (it.size > 1)
        }
    }

    override fun getTabTitle(position: Int): String? {
        // Returns null when tabTypes is unset or its entry is null, because the elvis return
        // leaves before getString is called.
        return getString(viewModel.tabTypes.value?.get(position)?.typeNameResId ?: return null)
    }

    override var startPage: Int = 0

    override fun shouldPostponeTransition() = false

    override fun setReady(isReady: Boolean) {}

    /**
     * On each selection, the position is saved to the view model first. A ScreenView event is then
     * logged with the selected tab's context as SCREEN_CLASS, which is null if tabTypes has no
     * value.
     */
    override val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.selectedTab = position
            analytics.logEventWithUser(
                AnalyticsEvent.ScreenView, analyticsScreen, bundleOf(
                    FirebaseAnalytics.Param.SCREEN_CLASS to viewModel.tabTypes.value?.get(position)?.context
                )
            )
        }
    }

    override val pager: ViewPager2
        get() = binding.viewPager

    /**
     * Created on first access and bound to this fragment.
     */
    override val pagerAdapter: EventListPagerAdapter by lazy { EventListPagerAdapter(this) }

    override val analyticsScreen: AnalyticsScreen = EventScreen.EventList

    override val tabLayout: TabLayout
        get() = binding.tabLayout

    override val titleResId: Int? = R.string.event_lists_title

    override val isCollapsingEnabled: Boolean = false

    override val rootView: View? get() = view

}

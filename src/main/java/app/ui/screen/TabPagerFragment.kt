package app.ui.screen

import android.os.Bundle
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

interface TabPagerFragment {
    /**
     * TabLayout to display tab titles, or null if no tab layout is present
     */
    val tabLayout: TabLayout?

    /**
     * ViewPager2 for swipeable tab content.
     */
    val pager: ViewPager2?

    /** The adapter providing child Fragments for each tab. */
    val pagerAdapter: FragmentStateAdapter

    /** Starting page index. */
    val startPage: Int

    /** Enable swipe between tabs. */
    val isUserInputEnabled: Boolean

    /** Delay transition until pager is ready. */
    fun shouldPostponeTransition(): Boolean

    /** Provide tab titles per position; default gives none, shown as an empty title. */
    fun getTabTitle(position: Int): String? = null

    /** Callback for page changes. */
    val pageChangeCallback: ViewPager2.OnPageChangeCallback

    /** Notify readiness. */
    fun setReady(isReady: Boolean)

    /**
     * Sets adapter, registers page callback, wires TabLayoutMediator, and prevents TabLayout smooth scroll.
     */
    fun Fragment.onViewCreatedPager(savedInstanceState: Bundle?) {
        // Not ready while restoring from saved state
        if (savedInstanceState != null) {
            // While restoring, stays not ready until the setup below has run.
            setReady(false)
        }
        // Disable smooth scrolling on TabLayout if present
        tabLayout?.isSmoothScrollingEnabled = false
        // Postpone enter transition until UI ready
        if (shouldPostponeTransition()) {
            postponeEnterTransition()
        }
        pager?.let { vp2 ->
            vp2.isSaveEnabled = false
            vp2.isUserInputEnabled = isUserInputEnabled
            vp2.registerOnPageChangeCallback(pageChangeCallback)
            // Set adapter, ignoring IllegalArgumentException
            try {
                // This exception type is swallowed and setup continues.
                vp2.adapter = pagerAdapter
            } catch (e: IllegalArgumentException) {
            }
            // Then restore page and start the postponed transition
            if (shouldPostponeTransition()) {
                // Only runs when the transition was postponed above, so startPage is otherwise not
                // applied here.
                OneShotPreDrawListener.add(vp2) {
                    // false jumps without animation, so the transition starts on the final page.
                    vp2.setCurrentItem(startPage, false)
                    startPostponedEnterTransition()
                }
            }
            // Attach TabLayoutMediator if TabLayout present
            tabLayout?.let { tl ->
                TabLayoutMediator(tl, vp2) { tab, pos ->
                    tab.text = getTabTitle(pos) ?: ""
                }.attach()
            }
        }
        // Reached on every path, including right after setReady(false) on restore.
        setReady(true)
    }

    /** Unregisters the page change callback. */
    fun Fragment.registerPageCallback() {
        // Removes the callback registered in onViewCreatedPager; does nothing if pager is null.
        pager?.unregisterOnPageChangeCallback(pageChangeCallback)
    }
}

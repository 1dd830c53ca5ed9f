/*
 * Feeds a ViewPager2 with one MainboardFragment per DashboardType, in list order. Each page gets
 * its type, showToolbar set to false, and the shared showSwipeToRefresh flag through its arguments
 * bundle.
 */
package dashboard

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.ui.view.MainboardFragment

class DashboardPagerAdapter(
    fragment: Fragment,
    dashboardFragmentMap: List<DashboardType>,
    private val showSwipeToRefresh: Boolean
) : FragmentStateAdapter(fragment) {

    private val dashboardTypes = dashboardFragmentMap

    override fun getItemCount(): Int = dashboardTypes.size

    override fun createFragment(position: Int): Fragment {
        val fragment = MainboardFragment()
        // These string keys must match exactly the ones the fragment reads back.
        fragment.arguments = bundleOf(
            "dashboardType" to dashboardTypes[position],
            "showToolbar" to false,
            "showSwipeToRefresh" to showSwipeToRefresh
        )

        return fragment
    }
}

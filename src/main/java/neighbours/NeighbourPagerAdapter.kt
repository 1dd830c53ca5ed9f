/*
 * ViewPager2 adapter that creates one NeighbourListFragment per entry in locationIds and passes
 * the pair's Long as the "locationId" argument. There are no pages until setLocationIds supplies a
 * list.
 */
package neighbours

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mitanix.feature_neighbours.ui.view.NeighbourListFragment

class NeighbourPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Only the first value of each pair is read here.
     */
    private var locationIds: List<Pair<Long, *>>? = null

    override fun getItemCount(): Int {
        return locationIds?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = NeighbourListFragment()
        fragment.arguments = bundleOf(
            "locationId" to locationIds?.get(position)?.first
        )
        return fragment
    }

    fun setLocationIds(ids: List<Pair<Long, *>>?) {
        this.locationIds = ids
        // The list is replaced as a whole, so a full refresh makes the pager rebuild its page
        // count.
        notifyDataSetChanged()
    }
}

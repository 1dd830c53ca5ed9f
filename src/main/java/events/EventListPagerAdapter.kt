package events

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mitanix.component_event.domain.entity.EventListType
import com.mitanix.feature_event.ui.view.EventListFragment

class EventListPagerAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    private var pages: MutableList<Pair<EventListType, EventListFragment?>> = mutableListOf()

    fun setListTypes(forumListTypes: List<EventListType>) {
        // Replacing the types clears every cached fragment, and item ids follow the types, so a
        // page whose type changed is built again for its new type.
        pages = forumListTypes.map { it to null }.toMutableList()
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        // Each request gets a new fragment, which is cached in its slot.
        return EventListFragment.newInstance(pages[position].first).also {
            pages[position] = pages[position].first to it
        }
    }

    override fun getItemCount(): Int = pages.size

    override fun getItemId(position: Int): Long = pages[position].first.ordinal.toLong()

    override fun containsItem(itemId: Long): Boolean =
        pages.any { it.first.ordinal.toLong() == itemId }
}

package forum.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_forum.ui.view.ForumListFragment

/**
 * Adapter for forum fragments
 */
class ForumPagerAdapter(
    fragment: Fragment,
    private val showAll: Boolean
) : FragmentStateAdapter(fragment) {

    /**
     * Each tab keeps the fragment last created for it;
     * null means it has not been created yet.
     */
    private var tabs = mutableListOf<Pair<ForumListType, ForumListFragment?>>()

    /**
     * Replacing the types discards every cached fragment and redraws the pager.
     */
    fun setForumListTypes(forumListTypes: List<ForumListType>) {
        tabs = forumListTypes.map { it to null }.toMutableList()
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        return (ForumListFragment.newInstance(tabs[position].first, showAll).also {
            tabs[position] = tabs[position].first to it
        })
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

}

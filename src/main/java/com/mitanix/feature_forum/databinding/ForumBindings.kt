package com.mitanix.feature_forum.databinding

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_forum.R
import com.mitanix.feature_forum.ui.viewmodel.ForumListViewModel
import com.mitanix.feature_forum.ui.viewmodel.ForumListsViewModel

/** fragment_forum_lists: the forum list types' tabs over their pages. */
class ForumListsBinding(component: Any?, root: View) : FeatureBinding<ForumListsViewModel>(component, root) {
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
}

/** fragment_forum_list: one list of forum items (ListScreen binds its views). */
class ForumListBinding(component: Any?, root: View) : FeatureBinding<ForumListViewModel>(component, root)

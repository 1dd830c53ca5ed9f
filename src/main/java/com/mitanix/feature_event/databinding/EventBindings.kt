package com.mitanix.feature_event.databinding

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_event.R
import com.mitanix.feature_event.ui.viewmodel.EventListViewModel
import com.mitanix.feature_event.ui.viewmodel.EventListsViewModel

/** fragment_event_lists: the list types' tabs over their pages. */
class EventListsBinding(component: Any?, root: View) : FeatureBinding<EventListsViewModel>(component, root) {
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
}

/** fragment_event_list: one list of events (ListScreen binds its views). */
class EventListBinding(component: Any?, root: View) : FeatureBinding<EventListViewModel>(component, root)

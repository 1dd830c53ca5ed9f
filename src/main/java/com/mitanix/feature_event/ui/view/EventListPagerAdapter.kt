package com.mitanix.feature_event.ui.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mitanix.component_event.domain.entity.EventListType

/** The events screen's pages: one event list a list type. */
class EventListPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private var listTypes: List<EventListType> = emptyList()

    fun setListTypes(types: List<EventListType>) {
        listTypes = types
        notifyDataSetChanged()
    }

    override fun getItemCount() = listTypes.size

    override fun createFragment(position: Int): Fragment = EventListFragment.newInstance(listTypes[position])
}

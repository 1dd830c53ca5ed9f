/*
 * Turns the forum store's location list into id-name pairs for a selector, and refreshes the store
 * on each resume.
 */
package com.mitanix.feature_neighbours.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.BaseApplication
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import neighbours.ForumStore
import com.mitanix.feature_neighbours.R

class NeighbourListsViewModel(
    private val neighboursLocationListRepository: ForumStore
): ViewModel(), ProgressViewModel
{
    override val progress = MutableLiveData(false)
    private val list = neighboursLocationListRepository.list
    private val totalCount = neighboursLocationListRepository.totalCount
    // The entry with id -1 at the top stands for all locations
    val items = list.map {
        it?.map { it.id to it.name }?.toMutableList()
            ?.apply { add(0, -1L to BaseApplication.instance.getString(R.string.list_neighbour_all)) }
            ?: listOf()
    }


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        neighboursLocationListRepository.refresh()
    }

    // Index into items, so 0 selects the all-locations entry whenever the list is non-null.
    var selectedIndex = 0
}

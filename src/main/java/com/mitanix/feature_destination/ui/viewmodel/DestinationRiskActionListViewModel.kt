/*
 * Backs a screen of one destination's risks. The risk list from destinationRiskListRepository is
 * grouped by category, and the destination is looked up by destinationId in
 * destinationListRepository's list. Each LiveData source becomes a StateFlow in viewModelScope
 * that starts on first collection. refresh reloads only the risk list, which is the one whose
 * loading state feeds progress.
 */
package com.mitanix.feature_destination.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_destination.data.json.response.DestinationRisk

import destination.DestinationIdSecondaryListLoader
import destination.DestinationListLoader
import navigation.DestinationNavigator

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class DestinationRiskActionListViewModel(
    private val destinationId: String,
    destinationListRepository: DestinationListLoader,
    private val destinationRiskListRepository: DestinationIdSecondaryListLoader,
    private val destinationNavigator: DestinationNavigator
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    /**
     * This starts as an empty map, and a null list from the loader becomes null here rather than
     * an empty map.
     */
    val groupedRisks = destinationRiskListRepository.list.map(RiskCategoryGrouper::groupByCategory).asFlow()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyMap())

    /**
     * This yields the first entry whose id equals destinationId, or null when the list is null or
     * has no match.
     */
    val destination = destinationListRepository.list.map { list ->
        list?.find { destination ->
            destination.id == destinationId
        }
    }.asFlow().stateIn(viewModelScope, SharingStarted.Lazily, null)

    init {
        // Progress follows the loading state of the risk list
        observeSources(
            destinationRiskListRepository.loading
        )
    }

    fun refresh() {
        destinationRiskListRepository.refresh()
    }

    fun onRiskClicked(risk: DestinationRisk) {
        destinationNavigator.openRiskScreen2106(destinationId, risk.id)
    }

    override fun observeSources(vararg sources: LiveData<*>) =
        super.observeSources(*sources)

    override fun onResume(owner: LifecycleOwner) =
        ProgressViewModel.ProgressHelper.resetProgress(this, owner)

    private object RiskCategoryGrouper {

        // Key order follows first appearance, so categories [a, b, a] give {a=[r1, r3], b=[r2]}.
        fun groupByCategory(risks: List<DestinationRisk>?) =
            risks?.groupBy { it.category }

    }

}

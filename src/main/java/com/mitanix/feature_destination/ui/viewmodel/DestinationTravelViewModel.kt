/*
 * Backs a travel screen for one destination. The destination is found by destinationId in
 * destinationListRepository's list, its guardrails are grouped by type, and settings are exposed
 * as they arrive. Each LiveData source is turned into a StateFlow in viewModelScope that starts on
 * first collection. refresh reloads the destination and guardrail lists, the same two whose
 * loading states feed progress.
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
import com.mitanix.component_destination.data.json.response.DestinationGuardrail
import com.mitanix.component_destination.data.json.response.GuardrailType

import destination.DestinationIdListLoader
import destination.DestinationListLoader
import destination.DestinationSettingsRepository
import navigation.DestinationNavigator

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class DestinationTravelViewModel(
    private val destinationId: String,
    private val destinationListRepository: DestinationListLoader,
    private val destinationGuardrailListRepository: DestinationIdListLoader,
    private val destinationSettingsRepository: DestinationSettingsRepository,
    private val destinationNavigator: DestinationNavigator
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    /**
     * This stays null until the list holds an entry whose id equals destinationId, and with
     * duplicate ids the first one wins.
     */
    val destination = destinationListRepository.list.map { list ->
        list?.find { destination ->
            destination.id == destinationId
        }
    }.asFlow().stateIn(viewModelScope, SharingStarted.Lazily, null)

    val settings = destinationSettingsRepository.valueState.asFlow()
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * This begins as an empty map, and a null guardrail list maps to null rather than to an empty
     * map.
     */
    val groupedGuardrails = destinationGuardrailListRepository.list.map(GuardrailTypeGrouper::groupByGuardrailType).asFlow()
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyMap())

    init {
        // Progress follows the loading state of both lists
        observeSources(
            destinationListRepository.loading,
            destinationGuardrailListRepository.loading
        )
    }

    fun refresh() {
        destinationListRepository.refresh()
        destinationGuardrailListRepository.refresh()
    }

    override fun observeSources(vararg sources: LiveData<*>) =
        super.observeSources(*sources)

    override fun onResume(owner: LifecycleOwner) =
        ProgressViewModel.ProgressHelper.resetProgress(this, owner)

    private object GuardrailTypeGrouper {

        // A guardrail with no guardrailType is filed under GuardrailType.other, so no key is null:
        // types [A, null, A] give {A=[g1, g3], other=[g2]}.
        fun groupByGuardrailType(guardrails: List<DestinationGuardrail>?) =
            guardrails?.groupBy { it.guardrailType ?: GuardrailType.other }

    }

}

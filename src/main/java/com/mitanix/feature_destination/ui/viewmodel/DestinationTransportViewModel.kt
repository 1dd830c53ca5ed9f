/*
 * Backs a transport screen for one destination by turning three LiveData sources into StateFlows
 * held in viewModelScope: the destination looked up by destinationId, the transportation list, and
 * the destination settings value. Each flow starts on first collection and keeps its initial value
 * (null or an empty list) until its source emits. refresh reloads both lists, matching the two
 * loading states that drive progress, but settings are not reloaded there.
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

import navigation.DestinationNavigator

import destination.DestinationIdTertiaryListLoader
import destination.DestinationListLoader
import destination.DestinationSettingsRepository

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class DestinationTransportViewModel(
    private val destinationId: String,
    private val destinationListRepository: DestinationListLoader,
    private val destinationTransportationListRepository: DestinationIdTertiaryListLoader,
    destinationSettingsRepository: DestinationSettingsRepository,
    private val destinationNavigator: DestinationNavigator
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    /**
     * This is the first entry whose id equals destinationId, or null if the list is null or lacks
     * that id.
     */
    val destination = destinationListRepository.list.map { list ->
        list?.find { destination ->
            destination.id == destinationId
        }
    }.asFlow().stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * The list is passed through unchanged, and emptyList is shown only until the loader first
     * emits.
     */
    val transportations = destinationTransportationListRepository.list.asFlow()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    val settings = destinationSettingsRepository.valueState.asFlow()
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    init {
        // Progress follows the loading state of both lists
        observeSources(
            destinationListRepository.loading,
            destinationTransportationListRepository.loading
        )
    }

    fun refresh() {
        destinationListRepository.refresh()
        destinationTransportationListRepository.refresh()
    }

    override fun observeSources(vararg sources: LiveData<*>) =
        super.observeSources(*sources)

    override fun onResume(owner: LifecycleOwner) =
        ProgressViewModel.ProgressHelper.resetProgress(this, owner)

}

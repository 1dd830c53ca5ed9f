/*
 * Exposes one destination, picked by id from the shared destination list, and the destination
 * settings as lazily started StateFlows for a screen. It hands the list loader's loading state to
 * observeSources. refresh reloads only the list, and settings follow their repository alone.
 */
package com.mitanix.feature_destination.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel

import destination.DestinationListLoader
import destination.DestinationSettingsRepository

import navigation.DestinationNavigator

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

internal class DestinationAccessViewModel(
    private val destinationId: String,
    private val destinationListRepository: DestinationListLoader,
    destinationSettingsRepository: DestinationSettingsRepository,
    private val destinationNavigator: DestinationNavigator,
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    /**
     * This is null before the list emits, when the list itself is null, or when no entry has
     * destinationId. With duplicate ids, the first match wins.
     */
    val destination = destinationListRepository.list.map { destinations ->
        destinations?.firstOrNull { destination -> destination.id == destinationId }
    }.asFlow().stateIn(viewModelScope, SharingStarted.Lazily, null)

    val settings = destinationSettingsRepository.valueState
        .asFlow().stateIn(viewModelScope, SharingStarted.Lazily, null)

    init {
        observeSources(destinationListRepository.loading)
    }

    fun refresh() {
        destinationListRepository.refresh()
    }
}

/*
 * Gathers what a destination detail screen shows: the destination matched by id from the shared
 * list, its risk, transportation and guardrail lists, and its settings, each held as a StateFlow
 * that starts lazily. The loading states of all five loaders go to observeSources together, and
 * refresh reloads the same five. The open methods forward destinationId, plus a risk id where one
 * is given, to the navigator.
 */
package com.mitanix.feature_destination.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_destination.data.json.response.DestinationRisk

import app.destination.action.DestinationAction

import destination.DestinationIdListLoader
import destination.DestinationIdSecondaryListLoader
import destination.DestinationIdTertiaryListLoader
import destination.DestinationListLoader
import destination.DestinationSettingsRepository

import navigation.DestinationNavigator

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

internal class DestinationDetailViewModel(
    private val destinationId: String,
    private val destinationListRepository: DestinationListLoader,
    private val destinationRiskListRepository: DestinationIdSecondaryListLoader,
    private val destinationTransportationListRepository: DestinationIdTertiaryListLoader,
    private val destinationGuardrailListRepository: DestinationIdListLoader,
    private val destinationSettingsRepository: DestinationSettingsRepository,
    private val destinationNavigator: DestinationNavigator,
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    /**
     * The lists start empty rather than null, so the screen can render before the first load.
     * Collection of each loader begins at the first subscriber and lasts as long as
     * viewModelScope.
     */
    val risks = destinationRiskListRepository.list.asFlow()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    val transportations = destinationTransportationListRepository.list.asFlow()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
    val guardrails = destinationGuardrailListRepository.list.asFlow()
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * This uses the same lookup as the access screen: it is null before the list emits, when the
     * list is null, or when no id matches. The first match wins.
     */
    val destination = destinationListRepository.list.map { destinations ->
        destinations?.firstOrNull { destination -> destination.id == destinationId }
    }.asFlow().stateIn(viewModelScope, SharingStarted.Lazily, null)

    val settings = destinationSettingsRepository.valueState.asFlow()
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    init {
        // There are five loading sources, one for each loader refreshed below. A new loader must
        // be added in both places to be covered by progress and by refresh.
        observeSources(
            destinationListRepository.loading,
            destinationRiskListRepository.loading,
            destinationTransportationListRepository.loading,
            destinationSettingsRepository.loading,
            destinationGuardrailListRepository.loading
        )
    }

    fun refresh() {
        destinationListRepository.refresh()
        destinationRiskListRepository.refresh()
        destinationTransportationListRepository.refresh()
        destinationSettingsRepository.refresh()
        destinationGuardrailListRepository.refresh()
    }

    fun openRiskDetails() {
        destinationNavigator.openDestinationScreen2102(destinationId)
    }

    fun openGuardrailList() {
        destinationNavigator.openDestinationScreen2104(destinationId)
    }

    fun openTransportationList() {
        destinationNavigator.openDestinationScreen2103(destinationId)
    }

    fun openRisk(destinationRisk: DestinationRisk) {
        destinationNavigator.openRiskScreen2105(destinationId, destinationRisk.id)
    }

    fun openSafetyDetails() {
        destinationNavigator.openDestinationScreen2101(destinationId)
    }

    /**
     * Maps an action to a screen. Access opens risk details (2102), MedicalRisk and RiskActions
     * both open safety details (2101), and TravelStatus opens the transportation list (2103). No
     * action leads to the guardrail list.
     */
    fun openRiskCategory(destinationRiskCategory: DestinationAction) {
        when (destinationRiskCategory) {
            is DestinationAction.Access -> openRiskDetails()
            is DestinationAction.MedicalRisk -> openSafetyDetails()
            is DestinationAction.RiskActions -> openSafetyDetails()
            is DestinationAction.TravelStatus -> openTransportationList()
        }
    }
}

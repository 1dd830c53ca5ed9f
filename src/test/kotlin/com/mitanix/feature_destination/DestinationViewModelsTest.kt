/*
 * Gets DestinationListViewModel and DestinationRiskActionListViewModel from Koin and checks their
 * state flows after a refresh. The list view model keeps other destinations in
 * filteredDestinations apart from the user's own in myDestinations, and a search query with no
 * match empties the filtered list. Clicking the single risk of the travel group records one call
 * with the destination id and the risk id. awaitState polls a StateFlow through idleUntil until
 * the condition holds and returns the value it reads after that.
 */
package com.mitanix.feature_destination

import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.auth.SignInTestApp
import app.features.FeatureScreenTest
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_destination.ui.viewmodel.DestinationListViewModel
import com.mitanix.feature_destination.ui.viewmodel.DestinationRiskActionListViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import navigation.DestinationNavigator
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The destination screens' view models as the app's view-model module builds them, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class DestinationViewModelsTest : FeatureScreenTest({ backend }, DestinationNavigator::class.java) {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/destinations.json")
    }

    // Set in the constructor, so it is in place before any test gets a view model from Koin.
    init { BuildingConfig.cardProviders = emptyList() }

    private fun <T> awaitState(state: StateFlow<T>, done: (T) -> Boolean): T {
        idleUntil { done(state.value) }
        return state.value
    }

    @Test
    fun listsOtherDestinationsApartAndOpensARiskOfOne() {
        val list = get<DestinationListViewModel>(DestinationListViewModel::class.java)
        // Collected in the view model's own scope, so the collection ends with the view model
        // while the waits below read the flows' current values.
        list.viewModelScope.launch { list.filteredDestinations.collect {} }
        list.viewModelScope.launch { list.myDestinations.collect {} }
        list.refresh(forceRefresh = true)
        assertEquals(listOf("Lisbon office"), awaitState(list.filteredDestinations) { it.isNotEmpty() }.map { it.name })
        // Read without waiting: the test expects myDestinations to be filled by the same load that
        // filled filteredDestinations.
        assertEquals(listOf("Prague office"), list.myDestinations.value?.map { it.name })
        list.setSearchQuery("Oslo")
        // Read right after the query is set, before the filtered list has caught up with it.
        assertEquals(true, list.hasActiveFilters())
        awaitState(list.filteredDestinations) { it.isEmpty() }

        // The destination id reaches the view model as a bundle passed through Koin's parameters.
        val risks = get<DestinationRiskActionListViewModel>(DestinationRiskActionListViewModel::class.java, null) { parametersOf(bundleOf("destinationId" to "prg")) }
        risks.viewModelScope.launch { risks.groupedRisks.collect {} }
        risks.refresh()
        val grouped = awaitState(risks.groupedRisks) { !it.isNullOrEmpty() }!!
        assertEquals(listOf("travel"), grouped.keys.toList())
        risks.onRiskClicked(grouped.getValue("travel").single())
        // calls keeps every recorded call with its arguments, so this being the only entry shows
        // that nothing else was called during the whole test.
        assertEquals(listOf(listOf("openRiskScreen2106", "prg", "r1")), calls)
    }
}

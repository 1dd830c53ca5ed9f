/*
 * Derives the destination list screen's state from a loader's LiveData list, and holds the search
 * text and three multi-select filters. Each derived view maps the list, converts it to a Flow and
 * shares it lazily in viewModelScope. The not-mine view is combined with the selection flows and
 * the query into filteredDestinations, so any filter write re-runs the filter. Refresh and
 * navigation calls are forwarded to the injected repositories and navigator, and the loader's
 * loading LiveData is passed to observeSources when the model is created.
 */
package com.mitanix.feature_destination.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData

import app.BaseApplication

import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_destination.data.json.response.Destination
import com.mitanix.component_destination.domain.entity.TravelStatusType

import destination.DestinationListLoader
import destination.DestinationSettingsRepository

import navigation.DestinationNavigator

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import app.util.hasText

internal class DestinationListViewModel(
    destinationListRepository: DestinationListLoader,
    private val destinationSettingsRepository: DestinationSettingsRepository,
    private val destinationNavigator: DestinationNavigator,
) : ViewModel(), ProgressViewModel {

    /**
     * The same loader as the constructor parameter, kept as a property so refresh can reach it
     * after construction.
     */
    private val destinationRepository = destinationListRepository

    private val loadingState = MutableLiveData<Boolean>(false)
    /**
     * Progress is backed by loadingState, which starts at false.
     */
    override val progress: MutableLiveData<Boolean>
        get() = loadingState

    /**
     * Null until the first setSearchQuery call; clearFilters later writes "" instead, and the
     * filter treats both as no query.
     */
    private val searchQuery = MutableStateFlow<String?>(null)
    val searchQueryFlow: StateFlow<String?> = searchQuery
    var selectedTabIndex = MutableStateFlow(0)
        private set

    /**
     * With SharingStarted.Lazily the upstream starts on the first collector and runs until
     * viewModelScope ends. Until the loader emits, the value is an empty list; afterwards it is
     * null whenever the loader's list is null.
     */
    val myDestinations = destinationListRepository.list.map(MyDestinationFilter)
        .asFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = emptyList(),
        )

    /**
     * Private: it is read only as the source list for filteredDestinations.
     */
    private val notMyDestinations = destinationListRepository.list.map(NotMyDestinationFilter)
        .asFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = emptyList(),
        )

    /**
     * Holds null until the settings repository's LiveData first emits.
     */
    val settingsFlow = destinationSettingsRepository.valueState
        .asFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = null,
        )

    /**
     * Distinct non-null country names in first-seen order, because toSet keeps insertion order.
     */
    val countryNames = destinationListRepository.list.map(CountryNamesMapper)
        .asFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = emptyList(),
        )

    val regionNames = destinationListRepository.list.map(RegionNamesMapper)
        .asFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = emptyList(),
        )

    val travelStatusTitles = destinationListRepository.list.map(TravelStatusTitlesMapper)
        .asFlow()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = emptyList(),
        )

    /**
     * An empty selection means that field does not restrict the result.
     */
    private val selectedCountries = MutableStateFlow<List<String>>(emptyList())
    private val selectedRegions = MutableStateFlow<List<String>>(emptyList())
    private val selectedStatuses = MutableStateFlow<List<String>>(emptyList())

    val selectedCountriesFlow: StateFlow<List<String>> = selectedCountries
    val selectedRegionsFlow: StateFlow<List<String>> = selectedRegions
    val selectedStatusesFlow: StateFlow<List<String>> = selectedStatuses

    /**
     * The flows are passed in the same order as the parameters of DestinationFilterFunction, so
     * reordering one without the other would swap filters.
     */
    val filteredDestinations = combine(
        notMyDestinations,
        selectedCountriesFlow,
        selectedRegionsFlow,
        selectedStatusesFlow,
        searchQueryFlow,
        DestinationFilterFunction,
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = emptyList(),
    )

    init {

        observeSources(destinationListRepository.loading)
    }

    /**
     * A forced refresh reloads both repositories unconditionally; otherwise checkRefresh and
     * refreshIfExpired let each repository decide whether to reload.
     */
    fun refresh(forceRefresh: Boolean = false) {

        if (forceRefresh) {
            destinationRepository.refresh()
            destinationSettingsRepository.refresh()
        } else {
            destinationRepository.checkRefresh()
            destinationSettingsRepository.refreshIfExpired()
        }
    }

    fun openDestination(destinationId: String) {
        destinationNavigator.openDestinationScreen2100(destinationId)
    }

    fun setSearchQuery(newSearchText: String) {
        // Stored untrimmed; trimming happens only when filtering.
        searchQuery.value = newSearchText
    }

    fun setSelectedTabIndex(newSelectedTabIndex: Int) {
        selectedTabIndex.value = newSelectedTabIndex
    }

    override fun observeSources(vararg sources: LiveData<*>) = super.observeSources(*sources)

    fun toggleCountry(changedItem: String, allItemString: String) =
        toggleSelection(selectedCountries, changedItem, allItemString)

    fun toggleRegion(changedItem: String, allItemString: String) =
        toggleSelection(selectedRegions, changedItem, allItemString)

    fun toggleStatus(changedItem: String, allItemString: String) =
        toggleSelection(selectedStatuses, changedItem, allItemString)

    // Choosing the "all" item clears the selection instead of adding it
    private fun toggleSelection(
        state: MutableStateFlow<List<String>>,
        changedItem: String,
        allItemString: String,
    ) {
        val current = state.value
        // Example: with [A], toggling A gives []; toggling B gives [A, B]; toggling the "all" item
        // while it is not selected gives [], which shows everything.
        val newList = if (current.contains(changedItem)) {
            current - changedItem
        } else {
            if (changedItem == allItemString) emptyList()
            else current + changedItem
        }
        state.value = newList
    }

    /**
     * Resets all four filter inputs, so filteredDestinations re-emits the full not-mine list.
     */
    fun clearFilters() {

        searchQuery.value = ""
        selectedCountries.value = emptyList()
        selectedRegions.value = emptyList()
        selectedStatuses.value = emptyList()
    }

    /**
     * True when any one of the four inputs is set.
     */
    fun hasActiveFilters(): Boolean {
        return searchQuery.value.hasText()
                || selectedCountries.value.isNotEmpty()
                || selectedRegions.value.isNotEmpty()
                || selectedStatuses.value.isNotEmpty()
    }

    /**
     * Resets the progress state through the shared helper each time the owner resumes.
     */
    override fun onResume(owner: LifecycleOwner) {

        ProgressViewModel.ProgressHelper.resetProgress(
            viewModel = this,
            owner = owner,
        )
    }

    /**
     * A suspend function object, so it can be passed directly as the transform of the five-flow
     * combine.
     */
    private object DestinationFilterFunction : suspend (
        List<Destination>?,
        List<String>,
        List<String>,
        List<String>,
        String?,
    ) -> List<Destination> {

        override suspend fun invoke(
            allDestinations: List<Destination>?,
            selectedCountries: List<String>,
            selectedRegions: List<String>,
            selectedStatuses: List<String>,
            searchQuery: String?,
        ): List<Destination> {

            // Example: "  rome " becomes "rome". A whitespace-only query trims to "" and matches
            // everything.
            val trimmedQuery = searchQuery?.trim()

            // The four checks are ANDed, and within one field any selected value matches. With
            // countries [France, Italy] and one status selected, only destinations in France or
            // Italy with that status remain. A null list gives an empty result.
            return allDestinations?.filter { destination ->
                val countryMatch = selectedCountries.isEmpty()
                        || selectedCountries.contains(destination.countryName)

                val regionMatch = selectedRegions.isEmpty()
                        || selectedRegions.contains(destination.region)

                // Status is compared by its localized title, the same strings
                // TravelStatusTitlesMapper offers, so selections must come from those titles.
                val statusMatch = selectedStatuses.isEmpty()
                        || selectedStatuses.contains(travelStatusTitle(destination))

                // Case-insensitive substring search over name, country, region, city and status
                // title. listOfNotNull skips absent fields, so "rom" matches a destination whose
                // city is "Rome".
                val searchMatch =
                    trimmedQuery.isNullOrEmpty()
                            || listOfNotNull(
                        destination.name,
                        destination.countryName,
                        destination.region,
                        destination.city,
                        travelStatusTitle(destination)
                    ).any { it.contains(trimmedQuery, ignoreCase = true) }

                countryMatch && regionMatch && statusMatch && searchMatch
            } ?: emptyList()
        }

        /**
         * Null when the destination has no travel status. Otherwise the title is resolved from the
         * status's string resource through the application instance.
         */
        private fun travelStatusTitle(destination: Destination): String? {
            return destination.travelStatus?.let { travelStatusType ->
                BaseApplication.instance.getString(travelStatusType.titleResId)
            }
        }
    }

    /**
     * The strict comparison with false excludes destinations whose flag is null, so those appear
     * in neither this list nor the MyDestinationFilter list.
     */
    private object NotMyDestinationFilter : (List<Destination>?) -> List<Destination>? {
        override fun invoke(list: List<Destination>?): List<Destination>? = list?.filter { destination ->
            destination.isMyDestination == false
        }
    }

    private object MyDestinationFilter : (List<Destination>?) -> List<Destination>? {
        override fun invoke(list: List<Destination>?): List<Destination>? = list?.filter { destination ->
            destination.isMyDestination == true
        }
    }

    private object CountryNamesMapper : (List<Destination>?) -> List<String>? {
        /**
         * The result is null for a null input, and otherwise holds country names without
         * duplicates or nulls.
         */
        override fun invoke(list: List<Destination>?): List<String>? = list?.mapNotNull { destination ->

            destination.countryName
        }?.toSet()?.toList()
    }

    private object RegionNamesMapper : (List<Destination>?) -> List<String>? {
        override fun invoke(list: List<Destination>?): List<String>? = list?.mapNotNull { destination ->

            destination.region
        }?.toSet()?.toList()
    }

    /**
     * Unlike the other mappers, this one returns an empty list rather than null for a null input.
     */
    private object TravelStatusTitlesMapper : (List<Destination>?) -> List<String> {

        /**
         * Statuses are deduplicated and sorted before being turned into titles. The order
         * therefore follows the enum declaration, not the order of the list.
         */
        override fun invoke(list: List<Destination>?): List<String> = list?.mapNotNull { destination ->

            destination.travelStatus
        }?.distinct()
            ?.sortedWith(TravelStatusComparator)
            ?.map { travelStatusType ->
                BaseApplication.instance.getString(travelStatusType.titleResId)
            } ?: emptyList()

        /**
         * Orders statuses by their enum ordinal.
         */
        private object TravelStatusComparator : Comparator<TravelStatusType> {
            override fun compare(
                firstStatus: TravelStatusType,
                secondStatus: TravelStatusType,
            ): Int = compareValues(firstStatus.ordinal, secondStatus.ordinal)
        }
    }
}

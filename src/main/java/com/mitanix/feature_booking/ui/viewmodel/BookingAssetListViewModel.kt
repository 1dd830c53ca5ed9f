/*
 * Lists bookable assets from AvailabilityViewModel and narrows them by tags the user toggles. The
 * repository's list LiveData is turned into a flow and combined with the selected tag set, so
 * filteredAssets recomputes whenever either one changes. availableTags is the distinct union of
 * every asset's tags. updateTime stores the chosen interval and pushes it to the repository as ISO
 * date strings, and openBooking later reads that same interval when navigating. Both derived flows
 * start lazily in viewModelScope with an empty list.
 */
package com.mitanix.feature_booking.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_booking.data.json.entity.BookingAsset
import com.mitanix.component_booking.data.json.entity.Tag
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import booking.view.BookingView
import org.joda.time.MutableInterval
import app.util2.formatIsoDateTime
import app.util2.getBuildingTimeZone
import app.booking.viewmodel.AvailabilityViewModel

class BookingAssetListViewModel(
    private val bookingAssetListRepository: AvailabilityViewModel,
    private val bookingNavigator: BookingView
) : ViewModel(), ProgressViewModel {

    // State for selected tags using StateFlow
    private val selectedTagsState = MutableStateFlow<Set<Tag>>(emptySet())
    /**
     * Filtering keeps an asset when this set is empty or when any selected tag is in the asset's
     * tags. With tags {A, B}, an asset tagged only B stays, while one with null tags is dropped.
     * toggleTag is the only writer of the backing state.
     */
    val selectedTagsFlow: StateFlow<Set<Tag>> = selectedTagsState.asStateFlow()

    // State for selected time using StateFlow
    private val selectedTimeState = MutableStateFlow<MutableInterval?>(null)
    /**
     * Null until updateTime runs; openBooking passes whatever is stored, including null.
     */
    val selectedTimeFlow: StateFlow<MutableInterval?> = selectedTimeState.asStateFlow()

    // Filtered assets using StateFlow combine
    val filteredAssets: StateFlow<List<BookingAsset>> = combine(
        bookingAssetListRepository.list.asFlow().distinctUntilChanged(),
        selectedTagsFlow
    ) { assets, tags ->
        assets?.filter { asset ->
            tags.isEmpty() || tags.any { tag -> asset.tags?.contains(tag) == true }
        } ?: emptyList()
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    // Available tags from current assets
    val availableTags: StateFlow<List<Tag>> = bookingAssetListRepository.list.map { assets ->
        assets?.flatMap { it.tags ?: emptyList() }?.toSet()?.toList() ?: emptyList()
    }.asFlow().stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    override val progress = MutableLiveData(false)

    init {
        // Hands the repository's loading source to observeSources once, at construction.
        observeSources(bookingAssetListRepository.loading)
    }

    fun refresh() = bookingAssetListRepository.refresh()

    fun openBooking(bookingId: String) {
        bookingNavigator.showBookingInterval(bookingId, selectedTimeFlow.value)
    }

    fun toggleTag(selectedTag: Tag) {
        // Copies into a new set before changing it. StateFlow skips values equal to the current
        // one, so mutating the current set in place would leave old and new equal and emit
        // nothing. Toggling A on {A, B} gives {B}; toggling C gives {A, B, C}.
        val currentTags = selectedTagsState.value.toMutableSet()
        if (selectedTag in currentTags) {
            currentTags.remove(selectedTag)
        } else {
            currentTags.add(selectedTag)
        }
        selectedTagsState.value = currentTags
    }

    fun updateTime(newSelectedTime: MutableInterval?) {
        // Fall back to a default interval if none is given
        val startInterval = newSelectedTime ?: BookingAssetDetailViewModel.defaultInterval(null, getBuildingTimeZone())
        // The interval is stored before the repository is told. start and end are read with safe
        // calls, so a missing bound is sent as null rather than as a formatted string.
        selectedTimeState.value = startInterval

        // Update repository
        bookingAssetListRepository.setDateRange(
            startInterval.start?.formatIsoDateTime(),
            startInterval.end?.formatIsoDateTime()
        )
    }

}

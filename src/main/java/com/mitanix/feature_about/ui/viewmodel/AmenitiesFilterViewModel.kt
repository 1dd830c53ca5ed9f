package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import analytics.logActionResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import about.AboutPlaceViewModel
import tracking.AnalyticsEvents
import tracking.AnalyticsEvents2
import tracking.AnalyticsEventsB
import tracking.AnalyticsValues
import navigation.AboutNavigator

class AmenitiesFilterViewModel(
    private val navigator: AboutNavigator,
    private val placesRepository: AboutPlaceViewModel,
    private val analytics: FirebaseAnalytics,
) : ViewModel(), ProgressViewModel {

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Places reload on every resume.
        placesRepository.loadPlaces()
    }

    val categories = placesRepository.categories
    val selectedIds = placesRepository.selectedCategories
    val selectedCount = placesRepository.filteredPlaces.map { it.size }
    /**
     * Only sizes are compared. If both values are null, this is true. It is recomputed only when
     * the selection changes, not when categories change.
     */
    val allSelected = selectedIds.map { it?.size == categories.value?.size }
    /**
     * A null selection counts as not empty.
     */
    val emptyState = selectedIds.map { it?.isEmpty() ?: false }

    fun loadSelectedIds() {
        // If categories are not loaded yet, the selection becomes null.
        selectedIds.value = categories.value?.map { it.id }?.toSet()
    }

    fun clearSelection() {
        selectedIds.value = emptySet()
    }

    fun saveSelection() {
        analytics.logActionResult(
            screenName = AnalyticsEvents.AmenitiesEvents,
            contentParam = AnalyticsEventsB.AmenitiesParams,
            buttonId = AnalyticsValues.ValueDefaults,
            screenValue = AnalyticsEvents2.AmenityItem
        )

        selectedIds.value?.let { placesRepository.selectedCategories.postValue(it) }
        navigator.openDestination1406()
    }

    fun toggleAmenity(categoryId: Long, isChecked: Boolean) {
        // With a null selection, toggles are ignored.
        selectedIds.value?.let { ids ->
            val newSet = ids.toMutableSet()
            // When the box state already matches the set, the same contents are posted again.
            when {
                isChecked && ids.contains(categoryId).not() -> {
                    newSet.add(categoryId)
                }
                isChecked.not() && ids.contains(categoryId) -> {
                    newSet.remove(categoryId)
                }
            }
            selectedIds.postValue(newSet)
        }
    }
}

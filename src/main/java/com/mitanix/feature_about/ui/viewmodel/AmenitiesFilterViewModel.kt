/*
 * Drives an amenities filter whose selection is the same LiveData as the shared place source's
 * selected regions, so edits here reach every observer of that source. The place data refreshes on
 * each resume, the UI selects all, clears or toggles ids, and saving logs an event and navigates
 * on.
 */
package com.mitanix.feature_about.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.analytics.AboutScreens
import app.analytics.logActionResult
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import about.AboutPlaceViewModel
import com.mitanix.feature_about.AboutContext
import com.mitanix.feature_about.AboutEventName
import navigation.AboutNavigator

class AmenitiesFilterViewModel(
    private val navigator: AboutNavigator,
    private val placesRepository: AboutPlaceViewModel,
    private val analytics: FirebaseAnalytics,
) : ViewModel(), ProgressViewModel {

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        placesRepository.refresh()
    }

    val categories = placesRepository.regions
    val selectedIds = placesRepository.selectedRegions
    val selectedCount = placesRepository.filteredPlaces.map { it.size }
    /**
     * Compares sizes only: 3 selected of 3 categories gives true, and so do two nulls; it
     * recomputes only when the selection changes.
     */
    val allSelected = selectedIds.map { it?.size == categories.value?.size }
    val emptyState = selectedIds.map { it?.isEmpty() ?: false }

    fun loadSelectedIds() {
        // Leaves the selection null if the categories have not loaded.
        selectedIds.value = categories.value?.map { it.id }?.toSet()
    }

    fun clearSelection() {
        selectedIds.value = emptySet()
    }

    fun saveSelection() {
        analytics.logActionResult(
            context = AboutContext.Amenities,
            eventName = AboutEventName,
            screen = AboutScreens.AmenitiesFilter
        )

        selectedIds.value?.let { placesRepository.selectedRegions.postValue(it) }
        navigator.openDestination1406()
    }

    fun toggleAmenity(categoryId: Long, isChecked: Boolean) {
        // Does nothing while the selection is null; postValue applies the new set later on the
        // main thread, so a read made right after still sees the old set.
        selectedIds.value?.let { ids ->
            val newSet = ids.toMutableSet()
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

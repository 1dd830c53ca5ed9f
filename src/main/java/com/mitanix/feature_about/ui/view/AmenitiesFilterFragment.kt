/*
 * Shows amenity categories as checkable chips kept in step with a view model. Each categories
 * emission rebuilds the chip group, checking chips found in the current selected ids, and each
 * chip reports toggles back through toggleAmenity. Other observers update the selected-count label
 * and check or uncheck every chip on the allSelected and emptyState signals.
 */
package com.mitanix.feature_about.ui.view

import app.analytics.AboutScreens
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_about.ui.viewmodel.AmenitiesFilterViewModel
import com.mitanix.feature_about.R
import com.mitanix.feature_about.databinding.AmenitiesFilterBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.screen.ToolbarFragment
import app.ui.view.createChip

class AmenitiesFilterFragment :
    BaseFragment<AmenitiesFilterBinding>(R.layout.fragment_amenities_filter), ToolbarFragment {

    // The fragment arguments, if present, are handed to the view model as parameters.
    override val viewModel: AmenitiesFilterViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    override val analyticsScreen = AboutScreens.AmenitiesFilter
    override val titleResId = R.string.amenities_filter_title

    private fun observeViewModel() {
        // Each emission clears and rebuilds the whole group.
        viewModel.categories.observe(viewLifecycleOwner) { items ->
            binding.chipGroupCategories.removeAllViews()

            // With no selected ids yet, the group stays empty until categories emits again.
            val selectedIds = viewModel.selectedIds.value ?: return@observe

            val chips = items.map { amenity ->
                createChip(
                    requireContext(),
                    amenity.id,
                    amenity.name,
                    selectedIds.contains(amenity.id)
                ).apply {
                    chipIcon = amenity.type.iconResId?.let { iconResId ->
                        ContextCompat.getDrawable(requireContext(), iconResId)
                    }

                    // The id is read back from the chip's tag, which must hold a Long or the cast
                    // throws.
                    setOnCheckedChangeListener { button, isChecked ->
                        viewModel.toggleAmenity(button?.tag as Long, isChecked)
                    }
                }
            }

            chips.forEach { binding.chipGroupCategories.addView(it) }
        }

        viewModel.selectedCount.observe(viewLifecycleOwner) { count ->
            if (count != null)
                // Count picks the plural form and fills the number, e.g. 1 gives the singular form
                // with 1.
                binding.tvNumberOfSelectedItems.text =
                    resources.getQuantityString(R.plurals.selected_amenities_count, count, count)
        }

        viewModel.allSelected.observe(viewLifecycleOwner) {
            if (it == true && binding.chipGroupCategories.childCount > 0)
                // Each chip whose state changes fires its listener, so toggleAmenity runs for it
                // too.
                binding.chipGroupCategories.children.forEach { v -> (v as Chip).isChecked = true }
        }

        viewModel.emptyState.observe(viewLifecycleOwner) {
            if (it == true && binding.chipGroupCategories.childCount > 0)
                binding.chipGroupCategories.children.forEach { v -> (v as Chip).isChecked = false }
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedToolbar(view)
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed.
        observeViewModel()
    }
}
